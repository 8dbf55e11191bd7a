/*
 * Reads a StatusResult back from a parcel. It walks the record up to the end position from
 * readHeader, keeping field 1 as the status and skipping every other field. A missing field 1
 * leaves the status null; a repeated one keeps the last value.
 */
package app.location;

import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import safeparcel.ParcelReader;

public final class StatusResultCreator
        implements Parcelable.Creator<StatusResult> {
    @Override
    public final StatusResult createFromParcel(android.os.Parcel in) {
        Status status = null;
        int dataSize = ParcelReader.readHeader(in);
        int fieldId;
        while (in.dataPosition() < dataSize) {
            fieldId = in.readInt();
            // Only the low 16 bits of the field word hold the field number.
            if ((char) fieldId != 1) {
                ParcelReader.skipField(in, fieldId);
            } else {
                status = ParcelReader.readParcelable(in, fieldId, Status.CREATOR);
            }
        }
        ParcelReader.checkEnd(in, dataSize);
        return new StatusResult(status);
    }

    @Override
    public final StatusResult[] newArray(int size) {
        return new StatusResult[size];
    }
}
