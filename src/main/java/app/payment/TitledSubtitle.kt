/*
 * Pairs a nullable title with a subtitle as a Parcelable ExtensionOption, writing the title and
 * then the subtitle, and reading them back in that same order.
 */
package app.payment

import android.os.Parcel
import android.os.Parcelable

/**
 * Container for a option that has a title and subtitle.
 */
class TitledSubtitle(@JvmField val title: String?, @JvmField val subtitle: String) : ExtensionOption() {

    override fun getSubtitle(): String {
        return subtitle
    }

    override fun getTitle(): String? {
        return title

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(getTitle())
        dest.writeString(getSubtitle())
    }

    class ParcelCreator : Parcelable.Creator<TitledSubtitle> {

        /**
         * The reads must follow the order used in writeToParcel. A null string read from the
         * parcel becomes an empty string.
         */
        override fun createFromParcel(parcel: Parcel) = TitledSubtitle(parcel.readString()
                ?: "", parcel.readString() ?: "")

        override fun newArray(size: Int): Array<TitledSubtitle?> = arrayOfNulls(size)

    }

    companion object {

        @JvmField
        val CREATOR = ParcelCreator()

    }

}
