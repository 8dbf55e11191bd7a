/*
 * A day filter for the Material date picker that combines an optional range with a list of dates,
 * used either to block those days or to allow only them. All four values are written to a Parcel
 * and read back in the same order.
 */
package app.validators

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints

/**
 * Lets the date picker offer days from start to end (UTC milliseconds, 0 is no bound) that are
 * not in dates when isExclude is set, or only the days in dates when it is not.
 */
class ExcludedDatesValidator(
    private val dates: ArrayList<Long>,
    private val isExclude: Boolean,
    private val start: Long,
    private val end: Long
) : CalendarConstraints.DateValidator {

    override fun isValid(date: Long): Boolean {
        // Same bounds rule as DateRangeValidator: 0 turns a bound off.
        val inRange = (start == 0L || date >= start) && (end == 0L || date <= end)
        // Matching uses exact Long equality, so the listed values must equal the picker's day
        // timestamps. Example: dates holds d; with isExclude true, true != true is false and d is
        // rejected; with isExclude false, only d passes.
        return inRange && (dates.contains(date) != isExclude)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This field order (dates, flag, start, end) must match createFromParcel.
        dest.writeLongArray(dates.toLongArray())
        // The Boolean travels as 1 or 0.
        dest.writeInt(if (isExclude) 1 else 0)
        dest.writeLong(start)
        dest.writeLong(end)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExcludedDatesValidator> {
            // A null array reads back as an empty list.
            override fun createFromParcel(source: Parcel) = ExcludedDatesValidator(
                ArrayList(source.createLongArray()?.toList() ?: emptyList()),
                source.readInt() == 1,
                source.readLong(),
                source.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<ExcludedDatesValidator>(size)
        }
    }
}
