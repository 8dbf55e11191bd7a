/*
 * A selectable list entry pairing a code with a label, with Parcelable support so it can travel in
 * a Bundle or Intent. The parcel holds the code and then the label, and the Parcel constructor
 * reads them back in that same order. The string templates keep both fields non-null.
 */
package app.ixvevia

import android.os.Parcel
import android.os.Parcelable
import app.selection.ListItem

class AdultOption : ListItem {
    constructor() : super()
    constructor(parcel: Parcel) : this() {
        code = "${parcel.readString()}"
        labelText = "${parcel.readString()}"
    }

    @JvmField var code = ""
    @JvmField var labelText = ""

    /** The label; ListItem.label reads it through this. */
    override fun getLabel() = labelText

    /**
     * The value is the label text, because ListItem.label is served by getLabel.
     */
    override fun getValue() = label
    override fun getDescription() = ""
    override fun describeContents(): Int = 0
    override fun getText() = code

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(label)
    }

    class Creator : Parcelable.Creator<AdultOption> {
        /**
         * The code comes first and the label second, the reverse of the ApplianceQuantity factory.
         */
        fun create(code: String, label: String): AdultOption {
            val option = AdultOption()
            option.labelText = label
            option.code = code
            return option
        }

        override fun createFromParcel(parcel: Parcel) = AdultOption(parcel)
        override fun newArray(size: Int): Array<AdultOption?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
