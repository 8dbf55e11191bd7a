/*
 * A quantity choice for an appliance, as a list entry that can be parcelled. The code is both the
 * row text and the title, and the label serves as the value. The parcel holds the code and then
 * the label.
 */
package app.ixvevia

import android.os.Parcel
import android.os.Parcelable
import app.selection.ListItem

class ApplianceQuantity : ListItem {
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
    /** The option list's row title (OptionItemAdapter reads title): the quantity. */
    override fun getTitle() = code

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(label)
    }

    class ChoiceOptionCreator : Parcelable.Creator<ApplianceQuantity> {
        /**
         * The label comes first and the code second. AppointmentRequest.fromJson passes the same
         * digit for both, from "1" through "9".
         */
        fun create(label: String, code: String): ApplianceQuantity {
            val option = ApplianceQuantity()
            option.labelText = label
            option.code = code
            return option
        }

        override fun createFromParcel(parcel: Parcel) = ApplianceQuantity(parcel)
        override fun newArray(size: Int): Array<ApplianceQuantity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = ChoiceOptionCreator()
    }
}
