/*
 * Client side of FusedLocationCallback that forwards each call to a remote binder. The interface
 * name passed to the base must match the one FusedLocationCallbackStub uses. onResult sends the
 * parcelled StatusResult, and onFinish sends an otherwise empty parcel.
 */
package app.location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class FusedLocationCallbackProxy extends ProxyBase
        implements FusedLocationCallback {

    public FusedLocationCallbackProxy(IBinder proxy) {
        super(proxy, "com.google.android.gms.location.internal.IFusedLocationProviderCallback", 0);
    }

    // The transaction codes are the ones FusedLocationCallbackStub dispatches: 1 a result, 2 the
    // finish.
    @Override
    public final void onResult(StatusResult result) throws RemoteException {
        Parcel data = this.obtainParcel();
        ParcelUtils.writeParcelable(data, result);
        transactNoReply(1, data);
    }

    @Override
    public final void onFinish() throws RemoteException {
        transactNoReply(2, this.obtainParcel());
    }
}
