/*
 * Client side of GoogleLocationManagerService that writes each call's arguments into a parcel and
 * sends it to the remote binder under a fixed transaction code. The codes are 87 for
 * requestCancelToken, 89 getCurrentLocation, 59 flushLocations, 88 requestLocationUpdates and 63
 * requestLocationSettings. The order of writes in each parcel is the order the service reads them,
 * so reordering them breaks the call. Only requestCancelToken waits for a reply; the others go
 * through transactNoReply and return nothing.
 */
package app.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apiinternal.StatusCallback;

import com.google.android.gms.location.LocationRequest;

import common.CancelToken;
import common.CancelTokenProxy;

import locationapi.LocationRequestParams;
import locationapi.SettingsQuery;

public final class GoogleLocationManagerProxy extends ProxyBase implements GoogleLocationManagerService {

    public GoogleLocationManagerProxy(IBinder proxy) {
        super(proxy, "com.google.android.gms.location.internal.IGoogleLocationManagerService", 0);
    }

    @Override
    public final CancelToken requestCancelToken(LocationRequestParams service
            , LocationStatusCallback callback)
            throws RemoteException {
        Parcel data = this.obtainParcel();
        ParcelUtils.writeParcelable(data, service);
        ParcelUtils.writeCallback(data, callback);
        // A separate reply parcel receives the remote exception status and the cancel-token
        // binder.
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(87,data, reply, 0);
            // readException rethrows an exception the remote side reported, which lands in the
            // catch below.
            reply.readException();
        } catch (RuntimeException e) {
            // On a runtime failure the reply is recycled before rethrowing, because the path that
            // normally recycles it is skipped. The finally block recycles data on every path.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        IBinder binder = reply.readStrongBinder();
        // touches the cancel-token stub class before the binder is wrapped
        int marker = CancelToken.Stub.MARKER;
        CancelToken token;
        // A null binder yields no token, and the method returns null.
        if (binder == null) {
            token = null;
        } else {
            // A binder from this process yields its local CancelToken object directly. Otherwise,
            // calls go through a CancelTokenProxy wrapping the binder.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
            token = local instanceof CancelToken ? (CancelToken) local : new CancelTokenProxy(binder);
        }
        // The reply is recycled only after the binder has been read out of it.
        reply.recycle();
        return token;
    }

    @Override
    public final void getCurrentLocation(ServiceCallback callback,
                                         StatusCallback callback2) throws RemoteException {
        Parcel data = this.obtainParcel();
        ParcelUtils.writeParcelable(data, callback);
        ParcelUtils.writeCallback(data, callback2);
        transactNoReply(89, data);
    }

    @Override
    public final void flushLocations(FlushLocationsCallback callback) throws RemoteException {
        Parcel data = this.obtainParcel();
        ParcelUtils.writeParcelable(data, callback);
        transactNoReply(59, data);
    }

    @Override
    public final void requestLocationUpdates(ServiceCallback service, LocationRequest request, StatusCallback callback2) throws RemoteException {
        Parcel data = this.obtainParcel();
        ParcelUtils.writeParcelable(data, service);
        ParcelUtils.writeParcelable(data, request);
        ParcelUtils.writeCallback(data, callback2);
        transactNoReply(88,data);
    }

    @Override
    public final void requestLocationSettings(SettingsQuery request, LocationSettingsCallback callback,
                                              String tag) throws RemoteException {
        Parcel data = this.obtainParcel();
        ParcelUtils.writeParcelable(data, request);
        ParcelUtils.writeCallback(data, callback);
        data.writeString(null);
        transactNoReply(63, data);
    }
}
