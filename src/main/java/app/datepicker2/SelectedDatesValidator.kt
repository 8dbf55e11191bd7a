/*
 * Restricts a Material date picker to a list of dates, or to every day except them, optionally
 * inside a day range where 0 leaves a side open. The constructor formats each Date with "MMM dd,
 * yyyy" and widens the bounds to whole local days. isValid shifts the picker's UTC value to local
 * time, formats it the same way and looks it up among those strings. The Parcelable members write
 * and read the dates, the flag and both bounds in one fixed order.
 */
package app.datepicker2

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import app.util2.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class SelectedDatesValidator(
    dates: ArrayList<Date>,
    inclusive: Boolean,
    startMillis: Long,
    endMillis: Long
) : CalendarConstraints.DateValidator {

    /**
     * Holds one string per entry of dates. Matching uses only these strings, so two Dates that
     * format to the same day count as one.
     */
    private var formattedDates = ArrayList<String>()

    private val dateFormat =  "MMM dd, yyyy"

    private var dates = ArrayList<Date>()
    /**
     * When true, only listed dates pass; when false, listed dates are the ones blocked.
     */
    private var inclusive = true


    private var startMillis: Long = 0
    private var endMillis: Long = 0

    init {
        this.dates = dates
        this.inclusive = inclusive
        for (i in 0 until dates.size) {
            formattedDates.add(
                DateUtils.formatDate(dates[i], this.dateFormat)
            )
        }
        val calender = Calendar.getInstance()
        if (startMillis != 0L) {
            calender.timeInMillis = startMillis
            calender[Calendar.HOUR_OF_DAY] = 0
            calender[Calendar.MINUTE] = 0
            calender[Calendar.SECOND] = 0
            calender[Calendar.MILLISECOND] = 0
            this.startMillis = calender.timeInMillis
        }
        if (endMillis != 0L) {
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

    override fun isValid(date: Long): Boolean {
        // the picker passes UTC day starts; shift them to local time
        val newStartMillis = date - TimeZone.getDefault().getOffset(date)
        // With neither bound set, the result depends on the date list alone.
        if (startMillis == 0L && endMillis == 0L) {
            return if (inclusive) {
                val datesInMap =
                    DateUtils.formatDate(Date(newStartMillis), dateFormat)
                formattedDates.contains(datesInMap)
            } else {
                val datesInMap =
                    DateUtils.formatDate(Date(newStartMillis), dateFormat)
                !formattedDates.contains(datesInMap)
            }
        } else if (startMillis == 0L) {
            // With one bound set, the date list is ignored and only that bound decides. The end
            // check here is strict.
            return newStartMillis < endMillis
        } else if (endMillis == 0L) {
            return newStartMillis >= startMillis
        } else if (newStartMillis <= endMillis && startMillis <= newStartMillis) {
            return if (inclusive) {
                val datesInMap =
                    DateUtils.formatDate(Date(newStartMillis), dateFormat)
                formattedDates.contains(datesInMap)
            } else {
                val datesInMap =
                    DateUtils.formatDate(Date(newStartMillis), dateFormat)
                !formattedDates.contains(datesInMap)
            }
        }
        // Reached only when both bounds are set and the date falls outside them.
        return false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The raw Dates are written, not the strings. createFromParcel passes them back through
        // the constructor, which rebuilds formattedDates and re-normalizes the bounds to the same
        // values.
        parcel.writeList(dates as List<Any?>)
        parcel.writeBoolean(inclusive)
        parcel.writeLong(startMillis)
        parcel.writeLong(endMillis)
    }

    companion object CREATOR : Parcelable.Creator<SelectedDatesValidator> {
        override fun createFromParcel(parcel: Parcel): SelectedDatesValidator {
            return SelectedDatesValidator(
                parcel.readArrayList(null) as ArrayList<Date>,
                parcel.readBoolean(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<SelectedDatesValidator?> {
            return arrayOfNulls(size)
        }
    }

}
