/*
 * Lets a role be passed between Android components as a Parcelable.
 */
package user

import android.os.Parcel
import android.os.Parcelable

data class UserRole(val roleId: Int, val roleLabel: String, val roleDesc: String) :
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(roleId)
        parcel.writeString(roleLabel)
        parcel.writeString(roleDesc)
    }

    companion object CREATOR : Parcelable.Creator<UserRole> {
        /**
         * Reads the fields in the order writeToParcel writes them, and a null string comes back as
         * an empty one.
         */
        override fun createFromParcel(parcel: Parcel) = UserRole(parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "")

        override fun newArray(size: Int) = arrayOfNulls<UserRole>(size)
    }

}
