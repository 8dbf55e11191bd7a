/*
 * Receiving side of FusedLocationCallback. dispatchTransaction turns code 1 into onResult, with a
 * StatusResult read from the parcel, and code 2 into onFinish. It returns false for any other
 * code. Subclasses supply only the two callback methods.
 */
package app.location;

import android.os.Parcel;

public abstract class FusedLocationCallbackStub extends StubBase implements FusedLocationCallback {

    public FusedLocationCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 2:
                this.onFinish();
                return true;
            case 1:
                StatusResult result = (StatusResult) ParcelUtils.readParcelable(data, StatusResult.CREATOR);
                ParcelUtils.checkFinished(data);
                onResult(result);
                return true;
            default:
                return false;
        }
    }
}
