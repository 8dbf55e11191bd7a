package payment.card

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import com.pelnelio.sdgeemr.R
import textinput.TextFieldBuilder
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * Credit card expiration date picker dialog
 */
class CardExpiryDialog(context: Context?,
    /* The callBack listener */
    var listener: OnDateSetListener? = null,
    /* The date used to initialize the content of the dialog */
    private var year: Int = Calendar.getInstance().get(Calendar.YEAR),
    /* The date used to initialize the content of the dialog */
    private var month: Int = Calendar.getInstance().get(Calendar.MONTH),
    /* The theme to apply to this dialog */
    theme: Int = R.style.DialogTheme) : AlertDialog(context, theme), View.OnClickListener {

    /* The delegate to do the work */
    private lateinit var datePickerDelegate: DatePickerDelegate

    init {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.card_expiry_picker, null)
        view.findViewById<Button>(R.id.btnCancel)?.setOnClickListener(this)
        view.findViewById<Button>(R.id.btnOk)?.setOnClickListener(this)
        setView(view)
        // The delegate must exist before the dialog sets bounds or restores state, since later
        // calls use it.
        datePickerDelegate = DatePickerDelegate(view)
        // The requested date is applied first. It is clamped again by the bounds set below.
        datePickerDelegate.setYearMonth(year, month)
        datePickerDelegate.updateSpinners()
        val calendar = Calendar.getInstance()
        // The earliest selectable date is now, so past expiry dates cannot be chosen.
        datePickerDelegate.setMinDate(calendar.timeInMillis)
        // The latest selectable date is 20 years from now. For example, opened in year Y, the year
        // spinner runs from Y to Y+20.
        calendar.add(Calendar.YEAR, 20)
        datePickerDelegate.setMaxDate(calendar.timeInMillis)
    }

    /**
     * This is controller which implements picker functionality
     */
    class DatePickerDelegate(layout: View) {

        /**
         * This is listener for all possible value changes
         */
        internal val valueChangeListener: NumberPicker.OnValueChangeListener = ExpiryPickerListener(this)

        /**
         * Temp date used for calculations
         */
        var tempDate: Calendar

        /**
         * Current date shown by the picker
         */
        var currentDate: Calendar

        /**
         * Min date which picker shows
         */
        private var minDate: Calendar

        /**
         * Max date which picker shows
         */
        private var maxDate: Calendar

        /**
         * Number of months in calendar
         */
        private var monthCount = 0

        /**
         * Names of months
         */
        private var displayedValues: Array<String>

        /**
         * Spinner showing month names
         */
        var monthSpinner: NumberPicker

        /**
         * Spinner showing years
         */
        var yearSpinner: NumberPicker

        init {
            val locale = Locale.getDefault()
            tempDate = Calendar.getInstance(locale)
            currentDate = Calendar.getInstance(locale)
            minDate = Calendar.getInstance(locale)
            maxDate = Calendar.getInstance(locale)
            // Gregorian calendars give 12 here, because MONTH's actual maximum is 11.
            monthCount = tempDate.getActualMaximum(Calendar.MONTH) + 1
            displayedValues = DateFormatSymbols().getShortMonths()
            // Some locales give short month names that start with a digit. For those, plain
            // numbers 1..monthCount are shown instead.
            if (Character.isDigit(displayedValues[0][0])) {
                displayedValues = Array(monthCount) { i ->
                    String.format("%d", i + 1)
                }
            }

            monthSpinner = layout.findViewById<NumberPicker>(R.id.month)
            yearSpinner = layout.findViewById<NumberPicker>(R.id.year)
            monthSpinner.setMinValue(0)
            // The maximum is set before the displayed values, so the 12-name array matches the
            // 0..11 range.
            monthSpinner.setMaxValue(monthCount - 1)
            monthSpinner.setDisplayedValues(displayedValues)
            monthSpinner.setOnValueChangedListener(valueChangeListener)
            yearSpinner.setOnValueChangedListener(valueChangeListener)

            // Set year boundaries
            with(tempDate) {
                // clear() drops leftover time fields, so the bound is exactly midnight of the date
                // set below.
                clear()
                set(1900, 0, 1)
                setMinDate(getTimeInMillis())
            }

            // This is the same pattern as the minimum: cleared first so the bound is midnight of
            // 31 December 2100.
            with(tempDate) {
                clear()
                set(2100, 11, 31)
                setMaxDate(tempDate.getTimeInMillis())
            }

            // The picker starts at the current time, then setYearMonth clamps it into [minDate,
            // maxDate].
            currentDate.setTimeInMillis(System.currentTimeMillis())
            setYearMonth(getYear(), getMonth())
            updateSpinners()

        }

        fun updateSpinners() {
            with(monthSpinner) {
                // Adjust displayed values for min/max dates
                when {
                    // Calendar equality compares the full instant and settings, not just year and
                    // month.
                    currentDate == minDate -> {
                        // The month spinner needs to show items
                        // in [minMonth, currentDate.maxMonth]
                        setDisplayedValues(null)
                        setMinValue(currentDate.get(Calendar.MONTH))
                        setMaxValue(currentDate.getActualMaximum(Calendar.MONTH))
                        setWrapSelectorWheel(false)
                    }
                    currentDate == maxDate -> {
                        // The month spinner needs to show items
                        // in [currentDate.minMonth, maxMonth]
                        setDisplayedValues(null)
                        setMinValue(currentDate.getActualMinimum(Calendar.MONTH))
                        setMaxValue(currentDate.get(Calendar.MONTH))
                        setWrapSelectorWheel(false)
                    }
                    else -> {
                        // Refresh the months (all possible) in case
                        // they were previously adjusted for min/max date.
                        setDisplayedValues(null)
                        setMinValue(0)
                        setMaxValue(11)
                        setWrapSelectorWheel(true)
                    }
                }
                // Only the names inside the current range are shown. For example, with min 3 and
                // max 11, the names at indices 3..11 are taken, which is 9 entries.
                setDisplayedValues(displayedValues.copyOfRange(monthSpinner.getMinValue(), monthSpinner.getMaxValue() + 1))
            }

            // The year range always follows the current minDate and maxDate years.
            with(yearSpinner) {
                setMinValue(minDate.get(Calendar.YEAR))
                setMaxValue(maxDate.get(Calendar.YEAR))
                setWrapSelectorWheel(false)

                // Show current date
                setValue(currentDate.get(Calendar.YEAR))
                // The month value is set after both spinners' ranges are final, so it lands inside
                // them.
                monthSpinner.setValue(currentDate.get(Calendar.MONTH))
            }
        }

        /**
         * Gets the selected month (0 based).
         *
         * @return The selected month.
         */
        fun getMonth(): Int {
            return currentDate.get(Calendar.MONTH)
        }

        /**
         * Gets the selected year.
         *
         * @return The selected year.
         */
        fun getYear(): Int {
            return currentDate.get(Calendar.YEAR)
        }

        /**
         * Year and month are changed in place, with day and time kept. The result is then clamped
         * to [minDate, maxDate].
         */
        /** setYearMonth under the name the spinner listener calls. */
        fun setDate(year: Int, monthOfYear: Int) = setYearMonth(year, monthOfYear)

        fun setYearMonth(year: Int, monthOfYear: Int): Unit {
            currentDate.set(Calendar.YEAR, year)
            currentDate.set(Calendar.MONTH, monthOfYear)
            when {
                currentDate.before(minDate) -> currentDate.setTimeInMillis(minDate.getTimeInMillis())
                currentDate.after(maxDate) -> currentDate.setTimeInMillis(maxDate.getTimeInMillis())
            }
        }

        /**
         * Sets the maximal date supported by this picker in
         * milliseconds since January 1, 1970 00:00:00.
         *
         * @param maxDate The maximal supported date.
         */
        internal fun setMaxDate(maxDate: Long) {
            tempDate.setTimeInMillis(maxDate)
            when {
                // Same year but a different day: the bound is left as it is.
                tempDate.get(Calendar.YEAR) == this.maxDate.get(Calendar.YEAR) && tempDate.get(Calendar.DAY_OF_YEAR) != this.maxDate.get(Calendar.DAY_OF_YEAR) -> {
                }
                else -> {
                    this.maxDate.setTimeInMillis(maxDate)
                    // The current date is clamped before the spinners refresh, so the shown value
                    // stays within the new bound.
                    if (currentDate.after(this.maxDate)) currentDate.setTimeInMillis(this.maxDate.getTimeInMillis())
                    updateSpinners()
                }
            }
        }


        /**
         * Sets the minimal date supported by this picker in
         * milliseconds since January 1, 1970 00:00:00.
         *
         * @param minDate The minimal supported date.
         */
        internal fun setMinDate(minDate: Long): Unit {
            tempDate.setTimeInMillis(minDate)
            when {
                // Same year but a different day: the bound is left as it is.
                tempDate.get(Calendar.YEAR) == this.minDate.get(Calendar.YEAR) && tempDate.get(Calendar.DAY_OF_YEAR) != this.minDate.get(Calendar.DAY_OF_YEAR) -> {
                }
                else -> {
                    this.minDate.setTimeInMillis(minDate)
                    // The current date is clamped before the spinners refresh, so the shown value
                    // stays within the new bound.
                    if (currentDate.before(this.minDate)) currentDate.setTimeInMillis(this.minDate.getTimeInMillis())
                    updateSpinners()
                }
            }
        }

    }

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    interface OnDateSetListener {

        /**
         *
         * @param year The selected year
         * @param month The selected month
         */
        fun onDateSet(year: Int, month: Int)
    }


    /** Shows year and month (0-based) as the picked date, kept within the picker's bounds. */
    fun setExpiryYearMonthData(year: Int, month: Int) {
        datePickerDelegate.setYearMonth(year, month)
        datePickerDelegate.updateSpinners()
    }

    /** On OK the picked date is written into field as MM/yyyy, e.g. "03/2027" for month 2. */
    fun setDateSavedListener(field: TextFieldBuilder) {
        listener = object : OnDateSetListener {
            override fun onDateSet(year: Int, month: Int) {
                field.setText(String.format(Locale.US, "%02d/%d", month + 1, year))
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnOk -> {
                // The month is 0-based, so January is reported as 0.
                listener?.onDateSet(datePickerDelegate.getYear(), datePickerDelegate.getMonth())
                dismiss()
            }

            R.id.btnCancel -> {
                cancel()
            }
        }
    }

    /**
     * The keys must match those written in onSaveInstanceState. A missing key reads as 0, and that
     * value is then clamped to the bounds.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val month = savedInstanceState.getInt("month")
        val year = savedInstanceState.getInt("year")
        datePickerDelegate.setYearMonth(year, month)
        datePickerDelegate.updateSpinners()
    }

    /**
     * Year and month are saved through the delegate, so a restore returns the clamped values the
     * user last saw.
     */
    override fun onSaveInstanceState(): Bundle {
        val state: Bundle = super.onSaveInstanceState()
        state.putInt("year", datePickerDelegate.getYear())
        state.putInt("month", datePickerDelegate.getMonth())
        return state;

    }
}
