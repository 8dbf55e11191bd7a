/*
 * Receiving side of LocationStatusCallback. For transaction code 1 it reads a Status and then a
 * Location from the parcel and completes the task source of the LocationStatusTask it belongs to.
 * Other codes return false.
 */
package app.location;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import taskutil.TaskResults;

public abstract class LocationStatusStub
        extends StubBase
        implements LocationStatusCallback {

    public LocationStatusStub() {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
        Location result = (Location) ParcelUtils.readParcelable(data, Location.CREATOR);
        ParcelUtils.checkFinished(data);
        TaskResults.setResultOrException(status, result,
                ((LocationStatusTask) this).source
        );
        return true;
    }
}
