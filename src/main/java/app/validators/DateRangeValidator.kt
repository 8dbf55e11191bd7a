/*
 * A parcelable bounds check that the Material date picker calls for each day; both bounds are
 * written to the parcel, so the constraint can be rebuilt from it.
 */
package app.validators

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints

/**
 * Lets the date picker offer only days from start to end (UTC milliseconds, both included); a
 * bound of 0 is no bound.
 */
class DateRangeValidator(private val start: Long, private val end: Long) : CalendarConstraints.DateValidator {

    /**
     * Example: start 1000 with end 0 makes every date from 1000 onward valid.
     */
    override fun isValid(date: Long): Boolean = (start == 0L || date >= start) && (end == 0L || date <= end)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order, start then end, must match the read order in createFromParcel.
        dest.writeLong(start)
        dest.writeLong(end)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DateRangeValidator> {
            // Kotlin evaluates arguments left to right, so the first readLong becomes start.
            override fun createFromParcel(source: Parcel) = DateRangeValidator(source.readLong(), source.readLong())

            override fun newArray(size: Int) = arrayOfNulls<DateRangeValidator>(size)
        }
    }
}
