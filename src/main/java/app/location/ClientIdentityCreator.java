/*
 * Rebuilds a ClientIdentity from a parcel written by ClientIdentity.writeToParcel.
 * createFromParcel reads field words until the parcel position reaches the end value from
 * readHeader, dispatching on the field number in each word. Fields absent from the parcel keep
 * their defaults (0, null, or the empty list). A field that appears twice keeps its last value.
 */
package app.location;

import android.os.Parcelable;

import features.AttributionEntry;

import java.util.List;

import safeparcel.ParcelReader;

public final class ClientIdentityCreator
        implements Parcelable.Creator<ClientIdentity> {

    @Override
    public final ClientIdentity createFromParcel(android.os.Parcel in) {
        int dataSize = ParcelReader.readHeader(in);
        ImmutableListIterator<Object> emptyIterator = ImmutableList.EMPTY_ITERATOR;
        int uid = 0;
        int pid = 0;
        String packageName = null;
        String attributionTag = null;
        String listenerId = null;
        int flags = 0;
        List<?> internalContexts = RegularImmutableList.EMPTY;
        ClientIdentity parentIdentity = null;
        int fieldId;
        // The value from readHeader is compared with dataPosition, so it serves as the end
        // position of this record.
        while (in.dataPosition() < dataSize) {
            fieldId = in.readInt();
            // The cast keeps only the low 16 bits of the word, which hold the field number.
            switch ((char) fieldId) {
                case 0x01:
                    uid = ParcelReader.readInt(in, fieldId);
                    break;
                case 0x02:
                    pid = ParcelReader.readInt(in, fieldId);
                    break;
                case 0x03:
                    packageName = ParcelReader.readString(in, fieldId);
                    break;
                case 0x04:
                    attributionTag = ParcelReader.readString(in, fieldId);
                    break;
                case 0x05:
                    flags = ParcelReader.readInt(in, fieldId);
                    break;
                case 0x06:
                    listenerId = ParcelReader.readString(in, fieldId);
                    break;
                case 0x07:
                    // The parent is read with this same creator, so nested parents are rebuilt
                    // recursively.
                    parentIdentity = ParcelReader.readParcelable(in, fieldId, ClientIdentity.CREATOR);
                    break;
                case 0x08:
                    internalContexts = ParcelReader.readTypedList(in, fieldId, AttributionEntry.CREATOR);
                    break;
                // Unknown field numbers are skipped, so records carrying extra fields still parse.
                default:
                    ParcelReader.skipField(in, fieldId);
                    break;
            }
        }
        ParcelReader.checkEnd(in, dataSize);
        // Field 6 becomes contextTag. The attribution list still goes through the constructor's
        // copy and null check.
        return new ClientIdentity(
                uid,
                pid,
                packageName,
                attributionTag,
                listenerId,
                flags,
                internalContexts,
                parentIdentity
        );
    }

    @Override
    public final ClientIdentity[] newArray(int size) {
        return new ClientIdentity[size];
    }
}
