/*
 * Carries the identity of a location client (uid, pid, package, attribution and context tags,
 * flags, an optional parent identity and a list of attributions) and moves it across a parcel. The
 * constructor stores the attribution list as an ImmutableList with no null elements.
 * ClientIdentityCreator rebuilds instances through the same constructor, reading back the numbered
 * fields that writeToParcel emits. packageName must be non-null for equals and toString, because
 * both dereference it directly.
 */
package app.location;

import android.os.Parcelable;

import androidx.appcompat.widget.a0_2;

import java.util.Arrays;
import java.util.List;

import safeparcel.ParcelableBase;
import writer.ApiResult;

public final class ClientIdentity extends ParcelableBase {

    /**
     * Used both by Parcel and by ClientIdentityCreator when it reads a nested parent identity.
     */
    public static final Parcelable.Creator<ClientIdentity> CREATOR = new ClientIdentityCreator();

    public final int uid;
    public final int pid;
    public final String packageName;
    public final String attributionTag;
    public final String contextTag;
    public final int flags;
    /**
     * Nested identity of the same type; may be null, and is written, read and compared
     * recursively.
     */
    public final ClientIdentity parent;
    public final List<?> attributions;

    public ClientIdentity(
            int uid,
            int pid,
            String packageName,
            String attributionTag,
            String contextTag,
            int flags,
            List<?> callingAttributions,
            ClientIdentity parent
    ) {
        this.uid = uid;
        this.pid = pid;
        this.packageName = packageName;
        this.attributionTag = attributionTag;
        this.contextTag = contextTag;
        this.flags = flags;
        ImmutableListIterator<Object> emptyIterator = ImmutableList.EMPTY_ITERATOR;
        // immutable copy of the list; null elements are rejected
        ImmutableList<?> copy;
        // An immutable list that is a full view is kept as it is, with no null scan. A partial
        // view is copied into a fresh array holding just its elements.
        if (callingAttributions instanceof ImmutableCollection) {
            copy = ((ImmutableCollection<?>) callingAttributions).asImmutableList();
            if (copy.isPartialView()) {
                Object[] elements = copy.toArray();
                int length = elements.length;
                if (length != 0) {
                    copy = new RegularImmutableList<Object>(elements, length);
                } else {
                    copy = RegularImmutableList.EMPTY;
                }
            }
        } else {
            // Any other list is snapshotted through toArray and then scanned. A null list throws
            // NullPointerException here, and so does the first null element found.
            Object[] elements = callingAttributions.toArray();
            int length = elements.length;
            for (int i = 0; i < length; i++) {
                if (elements[i] == null) {
                    throw new NullPointerException(a0_2.b("at index ", i));
                }
            }
            // Zero elements share the single EMPTY instance rather than wrapping an empty array.
            if (length != 0) {
                copy = new RegularImmutableList<Object>(elements, length);
            } else {
                copy = RegularImmutableList.EMPTY;
            }
        }
        this.attributions = copy;
        this.parent = parent;
    }

    @Override
    public final void writeToParcel(android.os.Parcel dest, int _flags) {
        // Fields are written in order from 1 to 8 between beginHeader and endHeader. Each integer
        // goes out as a field word followed by its value. The low 16 bits of that word are the
        // field number (0x00040001 gives 1), which the (char) switch in ClientIdentityCreator
        // dispatches on.
        int headerStartPosition = ApiResult.beginHeader(dest, 20293);
        int uid = this.uid;
        dest.writeInt(0x00040001);
        dest.writeInt(uid);
        int pid = this.pid;
        dest.writeInt(0x00040002);
        dest.writeInt(pid);
        ApiResult.writeString(dest, 0x03, this.packageName, false);
        ApiResult.writeString(dest, 0x04, this.attributionTag, false);
        int flags = this.flags;
        dest.writeInt(0x00040005);
        dest.writeInt(flags);
        ApiResult.writeString(dest, 0x06, this.contextTag, false);
        // The parent is written through its own writeToParcel, so a chain of parents nests inside
        // this record.
        ApiResult.writeParcelable(dest, 0x07, this.parent, _flags, false);
        ApiResult.writeTypedList(dest, 0x08, this.attributions, false);
        ApiResult.endHeader(dest, headerStartPosition);
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof ClientIdentity)) {
            return false;
        }

        ClientIdentity thatObj = (ClientIdentity) o;
        // Compares every field. packageName must be non-null here, while the tags and the parent
        // may be null, and attributions use the element-by-element list equality of ImmutableList.
        return this.uid == thatObj.uid && this.pid == thatObj.pid &&
                this.flags == thatObj.flags &&
                packageName.equals(thatObj.packageName) &&
                ObjectUtils.equal(this.attributionTag, thatObj.attributionTag) &&
                ObjectUtils.equal(this.contextTag, thatObj.contextTag) &&
                ObjectUtils.equal(this.parent, thatObj.parent) &&
                this.attributions.equals(thatObj.attributions);
    }

    @Override
    public final int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal identities still hash
        // equally.
        return Arrays.hashCode(new Object[]{this.uid, packageName, attributionTag, contextTag});
    }

    @Override
    public final String toString() {
        // Capacity estimate: the package and tag lengths plus 18 for the uid, separators and hex
        // hash; the builder grows if this falls short.
        StringBuilder builder = new StringBuilder((18 + packageName.length()) +
                (attributionTag != null ? attributionTag.length() : 0));
        builder.append(this.uid).append("/").append(packageName);
        if (attributionTag != null) {
            builder.append("[");
            // A tag that begins with the package name is shortened to its remainder. For example,
            // uid 1000, package "com.a" and tag "com.a.maps" give "1000/com.a[.maps]".
            if (attributionTag.startsWith(packageName)) {
                builder.append(attributionTag, packageName.length(), attributionTag.length());
            } else {
                builder.append(attributionTag);
            }
            builder.append("]");
        }
        if (contextTag != null) {
            // Only a hex hash of the context tag is printed: a tag "a" hashes to 97 and prints as
            // "/61".
            builder.append("/").append(Integer.toHexString(contextTag.hashCode()));
        }
        return builder.toString();
    }

    static {
        android.os.Process.myUid();
        android.os.Process.myPid();
    }
}
