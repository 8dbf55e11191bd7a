/*
 * One issue option for a gas appliance, shown as a row in an option list and able to be parcelled
 * between components. It is matched to its appliance by gasApplianceId. Its row text and title are
 * both the issue, and its value is the option id as a string. writeToParcel and
 * ApplianceOptionCreator.createFromParcel must keep the same field order.
 */
package app.ixvevia

import android.os.Parcel
import android.os.Parcelable
import app.selection.ListItem

class ApplianceDetail : ListItem() {
    @JvmField var applianceOptionId = 0
    var gasApplianceId = 0
    var fieldCode = ""
    var applianceCode = ""
    var quantity = ""
    @JvmField var issue = ""
    var jobCode = ""
    var taskPriority = 0
    var taskType = ""
    var businessUnit = ""
    var matCode = ""

    /**
     * For example, an applianceOptionId of 12 gives the value "12".
     */
    override fun getValue(): String = "$applianceOptionId"
    override fun getDescription(): String = ""
    override fun describeContents(): Int = 0
    override fun getText(): String = issue
    /** The option list's row title (OptionItemAdapter reads title): the issue. */
    override fun getTitle(): String = issue
    /**
     * Writes all eleven fields in declaration order: two ints, five strings, an int, then three
     * strings. A new field must be written here and read at the same position in createFromParcel,
     * or every later read shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(applianceOptionId)
        dest.writeInt(gasApplianceId)
        dest.writeString(fieldCode)
        dest.writeString(applianceCode)
        dest.writeString(quantity)
        dest.writeString(issue)
        dest.writeString(jobCode)
        dest.writeInt(taskPriority)
        dest.writeString(taskType)
        dest.writeString(businessUnit)
        dest.writeString(matCode)
    }

    class ApplianceOptionCreator : Parcelable.Creator<ApplianceDetail> {
        /**
         * Reads in exactly the order writeToParcel wrote. The string template makes each string
         * field a non-null String.
         */
        override fun createFromParcel(parcel: Parcel): ApplianceDetail {
            val option = ApplianceDetail()
            option.applianceOptionId = parcel.readInt()
            option.gasApplianceId = parcel.readInt()
            option.fieldCode = "${parcel.readString()}"
            option.applianceCode = "${parcel.readString()}"
            option.quantity = "${parcel.readString()}"
            option.issue = "${parcel.readString()}"
            option.jobCode = "${parcel.readString()}"
            option.taskPriority = parcel.readInt()
            option.taskType = "${parcel.readString()}"
            option.businessUnit = "${parcel.readString()}"
            option.matCode = "${parcel.readString()}"
            return option
        }

        override fun newArray(size: Int): Array<ApplianceDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ApplianceOptionCreator()
    }
}
