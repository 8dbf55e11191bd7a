/*
 * Limits a Material date picker to the days between two optional bounds, where a bound of 0 means
 * no limit on that side. The constructor widens the bounds to whole local days, and isValid
 * compares each picker date against them. The Parcelable members let the picker save and restore
 * the validator, writing and reading both bounds in the same order.
 */
package app.datepicker2

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import com.pelnelio.scm.application.GlobalAccess
import java.util.Calendar
import java.util.TimeZone

class RangeDateValidator(
    private var startMillis: Long,
    private var endMillis: Long
) : CalendarConstraints.DateValidator {

    init {
        val calender = Calendar.getInstance()
        if (startMillis != 0L) {
            // The start moves to 00:00:00.000 local time of its own day, so every moment of that
            // day passes.
            calender.timeInMillis = startMillis
            calender[Calendar.HOUR_OF_DAY] = 0
            calender[Calendar.MINUTE] = 0
            calender[Calendar.SECOND] = 0
            calender[Calendar.MILLISECOND] = 0
            this.startMillis = calender.timeInMillis
        }
        if (endMillis != 0L) {
            // The end moves to 23:59:59.999 of its own day, so the whole end day is included.
            calender.timeInMillis = endMillis
            calender[Calendar.HOUR_OF_DAY] = 23
            calender[Calendar.MINUTE] = 59
            calender[Calendar.SECOND] = 59
            calender[Calendar.MILLISECOND] = 999
            this.endMillis = calender.timeInMillis
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(startMillis)
        dest.writeLong(endMillis)
    }

    override fun isValid(date: Long): Boolean {
        // fails fast when the application instance is not set
        GlobalAccess.instance!!
        // the picker passes UTC day starts; shift them to local time
        val newStartMillis = date - TimeZone.getDefault().getOffset(date)
        // In a zone two hours ahead of UTC, getOffset gives 7,200,000. A UTC midnight minus that
        // becomes local midnight of the same day, which matches the normalized bounds.
        return if (startMillis == 0L && endMillis == 0L) {
            true
        } else if (startMillis == 0L) {
            // With only the end bound set, the comparison is strict, unlike the two-sided case.
            newStartMillis < endMillis
        } else if (endMillis == 0L) {
            newStartMillis >= startMillis
        } else {
            newStartMillis <= endMillis && startMillis <= newStartMillis
        }
    }

    companion object CREATOR : Parcelable.Creator<RangeDateValidator> {
        override fun createFromParcel(parcel: Parcel): RangeDateValidator {
            val startMillis: Long = parcel.readLong()
            val endMillis: Long = parcel.readLong()
            // The values read are already normalized, and passing them through the constructor
            // again leaves them unchanged.
            return RangeDateValidator(startMillis, endMillis)
        }

        override fun newArray(size: Int): Array<RangeDateValidator?> {
            return arrayOfNulls(size)
        }
    }
}
