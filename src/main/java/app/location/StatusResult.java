/*
 * Parcelable wrapper that exposes one Status through StatusProvider and crosses binder as field 1
 * of a parcel record; StatusResultCreator reads that field back.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import results.StatusProvider;
import safeparcel.ParcelableBase;
import writer.ApiResult;

public final class StatusResult extends ParcelableBase implements StatusProvider {

    public static final Parcelable.Creator<StatusResult> CREATOR;

    public final Status status;

    static {
        // an instance is built and discarded while the class initializes
        new StatusResult(Status.i);
        CREATOR = new StatusResultCreator();
    }

    public StatusResult(Status status) {
        super();
        this.status = status;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int headerStartPosition = ApiResult.beginHeader(dest, 20293);
        // The status is written as a nested parcelable under field 1, the only field the creator
        // keeps.
        ApiResult.writeParcelable(dest, 0x01, this.status, flags, false);
        ApiResult.endHeader(dest, headerStartPosition);
    }
}
