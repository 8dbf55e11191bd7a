/*
 * Converts between date strings, Date objects and day counts with SimpleDateFormat, and opens
 * Material single-date pickers built from raw fragment arguments. The string helpers parse with
 * one pattern and render with another. Several of them swallow failures and return the input, 0 or
 * a fallback, while parseDate lets parse errors reach the caller. Both picker builders follow one
 * flow: the bounds become CalendarConstraints plus a validator, a preselected local date is
 * shifted into the UTC milliseconds the picker works in, and everything goes into a Bundle under
 * the picker's own argument keys before it is shown.
 */
package app.util2

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.misc.HttpUtils
import app.validators.DateRangeValidator
import app.validators.ExcludedDatesValidator
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.SingleDateSelector
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.pelnelio.sdgeemr.R
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateUtils {
    /** reformatDate with toLocalTime: the source is read as UTC, so the result is device-local time. */
    fun reformatDate(dateStr: String, sourceFormat: String, targetFormat: String, toLocalTime: Boolean): String =
        reformatDate(dateStr, sourceFormat, targetFormat, utc = toLocalTime, gmt = false)

    /**
     * Parses and renders in the device locale, but only the source formatter gets a zone, so utc
     * or gmt turns a UTC clock time into local time: "10:00" with "HH:mm" becomes "05:00" on a
     * device at UTC-5. When both flags are set, gmt is applied last and wins.
     */
    fun reformatDate(
        dateStr: String,
        sourceFormat: String,
        targetFormat: String,
        utc: Boolean = false,
        gmt: Boolean = false
    ): String {
        var dateStr = dateStr
        val sourceDateFormat = SimpleDateFormat(sourceFormat, Locale.getDefault())
        if (utc) sourceDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        if (gmt) sourceDateFormat.timeZone = TimeZone.getTimeZone("GMT")
        var date: Date? = null
        try {
            date = sourceDateFormat.parse(dateStr)
        } catch (e: ParseException) {
        }
        val targetDateFormat = SimpleDateFormat(targetFormat, Locale.getDefault())
        // A failed parse leaves date null, the !! throws here and is caught, so unparsable input
        // is returned exactly as given, e.g. "n/a" comes back as "n/a".
        try {
            dateStr = targetDateFormat.format(date!!)
        } catch (ignored: Exception) {
        }
        return dateStr
    }

    // Format current date as per pattern
    fun formatCurrentDate(pattern: String?, utc: Boolean = true): String {
        val date = Date()
        val dateFormat = SimpleDateFormat(pattern, usLocale)
        // The US locale keeps month and day names in English whatever the device language. Because
        // utc defaults to true, the date near midnight can differ from the device's own calendar
        // day.
        if (utc) dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(date)
    }


    /** showDatePicker with the picked date under the name the payment date dialog passes. */
    fun showDatePicker(
        fragmentManager: FragmentManager,
        dateSelectedListener: MaterialPickerOnPositiveButtonClickListener<*>,
        minDate: Date?,
        maxDate: Date?,
        currentParsedDate: Date?
    ) = showDatePicker(fragmentManager, dateSelectedListener, "", minDate, maxDate, currentParsedDate)

    /**
     * Shows a single-date picker limited to minDate..maxDate; the chosen day reaches
     * dateSelectedListener as the picker's Long selection in UTC milliseconds.
     */
    fun showDatePicker(

        fragmentManager: FragmentManager,
        dateSelectedListener: MaterialPickerOnPositiveButtonClickListener<*>,
        title: String = "",
        minDate: Date? = null,
        maxDate: Date? = null,
        selectedDate: Date? = null
    ) {
        var selection: Long? = null
        var title: String? = title
        val builder = SingleDateSelector()
        val today = Calendar.getInstance()
        val constraintsBuilder = CalendarConstraints.Builder()

        // 0 marks a missing bound: the open-at choice below skips the end clamp when end is 0, and
        // maxOf with a start of 0 leaves today unchanged.
        var start = 0L
        if (minDate != null) {
            today.setTime(minDate)
            constraintsBuilder.setStart(today.getTimeInMillis())
            start = today.getTimeInMillis()
        }

        var end = 0L
        if (maxDate != null) {
            today.setTime(maxDate)
            constraintsBuilder.setEnd(today.getTimeInMillis())
            end = today.getTimeInMillis()
        }

        // hasText rejects null, blank and "null", so such a title goes into the arguments as null,
        // leaving only the resource title set below.
        if (!title.hasText()) title = null

        constraintsBuilder.setValidator(DateRangeValidator(start, end))

        if (selectedDate != null) {
            today.setTime(selectedDate)
            val time = today.getTimeInMillis()
            // The local zone offset is added to keep the same calendar day in UTC: local midnight
            // at UTC+2 is 22:00 UTC of the previous day, and adding 2 h moves it to 00:00 UTC of
            // the intended day.
            selection = time + TimeZone.getDefault().getOffset(time)
        }
        // Made without its builder, the picker needs the month it opens at: the selection, else today within the range.
        constraintsBuilder.setOpenAt(selection ?: MaterialDatePicker.todayInUtcMilliseconds().let { if (end != 0L && it > end) end else maxOf(it, start) })

        val constraints = constraintsBuilder.build()

        // DateSelector is here
        if (selection != null) builder.setSelection(selection)

        // For showing materialDatePicker fragment and handle data received from calendar
        val picker = MaterialDatePicker<Long>()
        // The picker is constructed directly instead of through MaterialDatePicker.Builder, so its
        // settings go into its arguments; these key strings must match exactly the names it reads
        // them from.
        val arguments = Bundle()
        arguments.putInt("OVERRIDE_THEME_RES_ID", 0)
        arguments.putParcelable("DATE_SELECTOR_KEY", builder)
        arguments.putParcelable("CALENDAR_CONSTRAINTS_KEY", constraints)
        arguments.putInt("TITLE_TEXT_RES_ID_KEY", R.string.mtrl_picker_date_header_title)
        arguments.putCharSequence("TITLE_TEXT_KEY", title)
        arguments.putInt("INPUT_MODE_KEY", 0)
        picker.arguments = arguments
        // The raw Long selection goes to dateSelectedListener.
        @Suppress("UNCHECKED_CAST")
        picker.addOnPositiveButtonClickListener(dateSelectedListener as MaterialPickerOnPositiveButtonClickListener<Long>)
        // A fragment has no tag before it is added, so the fallback string is the tag the picker
        // is shown under.
        picker.show(fragmentManager, picker.tag ?: "MATERIAL_DATE_PICKER")
    }

    // Custom minDate, maxDate and ExcludedDates
    /** Now, the first selectable day of the appointment date picker. */
    @JvmName("newCurrentDate")
    fun getCurrentDate(): Date = Date()

    /** Today in the given pattern (formatCurrentDate, UTC), e.g. "MM-dd-yyyy" for the rating prompt. */
    fun getCurrentDate(pattern: String): String = formatCurrentDate(pattern)

    /**
     * The appointment date picker (app.ui.click.ActionClickListener 13): dates between startDate
     * and endDate, limited to the given slot dates unless isRange.
     */
    fun showDatePickerWithDates(
        fragmentManager: FragmentManager,
        dateSelectedListener: MaterialPickerOnPositiveButtonClickListener<*>,
        startDate: Date?,
        endDate: Date?,
        selectedDate: Date?,
        dates: ArrayList<Date?>?,
        isRange: Boolean
    ) = showDatePickerWithDates(
        fragmentManager, dateSelectedListener, "", startDate, endDate, selectedDate,
        dates?.mapNotNullTo(ArrayList()) { it?.time }, isRange
    )

    /**
     * Same flow as showDatePicker, but the validator is an ExcludedDatesValidator fed the
     * millisecond list, isExclude and the bounds, and no open-at month is chosen. The Date-list
     * wrapper above drops null entries and passes isRange as isExclude.
     */
    fun showDatePickerWithDates(
        fragmentManager: FragmentManager,
        dateSelectedListener: MaterialPickerOnPositiveButtonClickListener<*>,
        title: String = "",
        minDate: Date? = null,
        maxDate: Date? = null,
        selectedDate: Date? = null,
        excludedDatesList: ArrayList<Long>? = null,
        isExclude: Boolean =true
    ) {
        var selection: Long? = null
        var title: String? = title
        val builder = SingleDateSelector()
        val today = Calendar.getInstance()
        val constraintsBuilder = CalendarConstraints.Builder()

        var start = 0L
        if (minDate != null) {
            today.setTime(minDate)
            constraintsBuilder.setStart(today.getTimeInMillis())
            start = today.getTimeInMillis()
        }

        var end = 0L
        if (maxDate != null) {
            today.setTime(maxDate)
            constraintsBuilder.setEnd(today.getTimeInMillis())
            end = today.getTimeInMillis()
        }

        if (!title.hasText()) title = null
        // With no list, no validator is set and only the start and end of the constraints apply.
        if (excludedDatesList != null) {
            constraintsBuilder.setValidator(
                ExcludedDatesValidator(
                    excludedDatesList,
                    isExclude,
                    start,
                    end
                )
            )
        }

        if (selectedDate != null) {
            today.setTime(selectedDate)
            val time = today.getTimeInMillis()
            // Same offset shift as in showDatePicker, so the preselected local day keeps its
            // calendar date in the picker's UTC milliseconds.
            selection = time + TimeZone.getDefault().getOffset(time)
        }

        val constraints = constraintsBuilder.build()

        // DateSelector is here
        if (selection != null) builder.setSelection(selection)

        // For showing materialDatePicker fragment and handle data received from calendar
        val picker = MaterialDatePicker<Long>()
        val arguments = Bundle()
        arguments.putInt("OVERRIDE_THEME_RES_ID", 0)
        arguments.putParcelable("DATE_SELECTOR_KEY", builder)
        arguments.putParcelable("CALENDAR_CONSTRAINTS_KEY", constraints)
        arguments.putInt("TITLE_TEXT_RES_ID_KEY", R.string.mtrl_picker_date_header_title)
        arguments.putCharSequence("TITLE_TEXT_KEY", title)
        arguments.putInt("INPUT_MODE_KEY", 0)
        picker.arguments = arguments
        @Suppress("UNCHECKED_CAST")
        picker.addOnPositiveButtonClickListener(dateSelectedListener as MaterialPickerOnPositiveButtonClickListener<Long>)
        picker.show(fragmentManager, picker.tag ?: "MATERIAL_DATE_PICKER")
    }

    /**
     * Renders in the device locale. A null date (through !!) or a null or invalid pattern is
     * caught, and whatever HttpUtils.logAndFormatDate returns for the exception and date is
     * returned instead.
     */
    fun formatDate(date: Date?, newFormat: String?): String {
        return try {
            val format = SimpleDateFormat(newFormat, Locale.getDefault())
            format.format(date!!)
        } catch (e: Exception) {
           HttpUtils.logAndFormatDate(e, date)
        }
    }

    // Converts a date string between formats; when custom is set, the result is used as a format pattern for customArg
    fun convertDateFormat(
        startDate: String?, inputFormat: String?,
        outputFormat: String?, custom: Boolean = false,
       customArg: String? = null
    ): String? {
        // Parsing and output both use the US locale. Any failure, including null arguments or text
        // not matching inputFormat, prints the stack trace and returns startDate unchanged:
        // "05/01" from "MM/dd" to "dd.MM" gives "01.05", but "5th" comes back as "5th".
        var startDate = startDate
        try {
            val input = SimpleDateFormat(inputFormat, usLocale)
            val date = input.parse(startDate)
            val output = SimpleDateFormat(outputFormat, usLocale)
            // With custom, the rendered date is itself a format string: outputFormat "'%s' MMM"
            // renders "%s Jan", and customArg "Due" turns that into "Due Jan".
            startDate =
                if (custom) String.format(
                    output.format(date),
                    customArg
                ) else output.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return startDate
    }


    /**
     * Parses in the device locale and time zone. Text that does not match format throws
     * ParseException to the caller, and only a null parse result is replaced by the current time.
     */
    fun parseDate(dateString: String, format: String?): Date {
        val df = SimpleDateFormat(format, Locale.getDefault())
        return df.parse(dateString) ?: Date()
    }

    // Getting calendar instance
    val calendar: Calendar
        get() = Calendar.getInstance()

    // Getting current date
    val currentDate: Date
        get() = calendar.time

    // Calculates Days between two dates
    fun daysBetween(startDate: Date?, endDate: Date?): Long {
        val daysBetween: Long
        daysBetween = try {
            val diff = endDate!!.time - startDate!!.time
            // The conversion truncates toward zero: 47 hours gives 1 day and -47 hours gives -1,
            // so an endDate before startDate yields a negative count. A null argument throws at !!
            // and is caught, giving 0.
            TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        return daysBetween
    }

    // Calculates days between two dates
    fun daysBetweenStrings(date1: String?, date2: String?, format: String?): Long? {
        var daysBetween: Long?
        daysBetween = try {
            //Dates to compare
            val simpleDateFormat = SimpleDateFormat(format)
            val firstDate = simpleDateFormat.parse(date1)
            val secondDate = simpleDateFormat.parse(date2)
            val sdf: DateFormat =
                SimpleDateFormat("MM/dd/yyy")
            val utcSdf: DateFormat = SimpleDateFormat("MM/dd/yyy").apply { timeZone = TimeZone.getTimeZone("UTC") }
            // Each date is rendered as its local calendar day and read back as UTC midnight, so
            // times of day and DST shifts drop out: 23:00 on one day and 01:00 two days later are
            // 26 hours apart (1 from daysBetween alone) but count as exactly 2 days here.
            val date1Formatted = utcSdf.parse(sdf.format(firstDate))
            val date2Formatted = utcSdf.parse(sdf.format(secondDate))
            this.daysBetween(date1Formatted!!, date2Formatted!!)
        } catch (e: Exception) {
            e.printStackTrace()
            // Unparsable text or null arguments give 0, the same result as two equal dates.
            0
        }
        return daysBetween
    }

    /**
     * This fixed locale is used by formatCurrentDate and convertDateFormat, so their patterns
     * render with ASCII digits and English names on any device.
     */
    val usLocale: Locale
        get() = Locale.US
}
