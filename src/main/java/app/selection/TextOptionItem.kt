/*
 * Represents a plain text option that can be passed in a Bundle as a Parcelable ListItem.
 */
package app.selection

import android.os.Parcel
import android.os.Parcelable

class TextOptionItem(
    override val optionId: String,
    title: String,
    override val subtitle: String? = null
) : ListItem() {
    private val titleText = title

    override fun getTitle() = titleText

    /** The title, under the name the dashboard thermostat tile shows the chosen room by. */
    val name: String
        get() = titleText

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The fields are written in the order id, title, subtitle, and createFromParcel must read
        // them back in the same order.
        dest.writeString(optionId)
        dest.writeString(getTitle())
        dest.writeString(subtitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextOptionItem> {
        /**
         * A null id or title is read back as an empty string, while a null subtitle stays null.
         */
        override fun createFromParcel(source: Parcel) = TextOptionItem(
            source.readString().orEmpty(),
            source.readString().orEmpty(),
            source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<TextOptionItem>(size)
    }
}
