/*
 * Shows a year title over a list of months so the user can pick one within a range of months and
 * years. The constructor inflates the layout and reads colors from the monthPickerAttrs styleable,
 * filling in defaults. It passes the colors by name to a MonthViewAdapter, seeds that adapter's
 * year from the title, and wires the action and arrow views to click dispatchers. setYearRange
 * turns a count of months and the current month into a first year and first month. It stores them
 * in companion fields shared by all instances, then limits the adapter's months according to the
 * year in the title. Month taps come back through MonthPickerSelectionListener, which stores the
 * month and calls the OnMonthChangedListener.
 */
package com.pelnelio.scm.application.widget.monthdatepicker.views

import app.click.ClickDispatcher
import app.click.ClickDispatcher2
import app.click.DispatchClickListener
import adapters.MonthViewAdapter
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.ui.click.DispatchingClickListener
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * @Description: This class is used for show View of Month picker
 */
class MonthPicker(ctx: Context, attrs: AttributeSet?) :
    FrameLayout(ctx, attrs, 0) {

    private var onMonthChanged: OnMonthChangedListener? = null
    var dateSetListener: OnDateSetListener? = null
    var cancelListener: OnCancelListener? = null
    /**
     * Set through setMonth, which the selection listener calls on each tap; stays 0 until then.
     * year changes only through setYear.
     */
    private var month: Int = 0
    private var year: Int = 0

    var _context: Context
    var monthViewAdapter: MonthViewAdapter
    var _monthList: ListView
    lateinit var titleView: TextView
    private var backView: TextView? = null
    private var nextView: TextView? = null

    /**A callback for when a date is set */
    interface OnDateSetListener {

        fun onDateSet()

    }

    /**A callback for when the picker is cancelled */
    interface OnCancelListener {
        fun onCancel()
    }

    /**A callback for when a month is selected, with the month and the year shown in the title */
    interface OnMonthChangedListener {
        fun onMonthChanged(month: Int, year: Int)
    }

    init {

        _context = ctx

        val inflater =
            ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val v: View = inflater.inflate(R.layout.month_picker_view, this)

        val monthNameFull = DateFormatSymbols(Locale.getDefault()).shortMonths
        //get xml attribute
        var ta = _context.obtainStyledAttributes(attrs, R.styleable.monthPickerAttrs, 0, 0)
        // Attribute indexes follow the order of R.styleable.monthPickerAttrs; reordering
        // that array breaks these reads.
        var monthBgColor = ta.getColor(5, 0)
        var monthBgColorSelected = ta.getColor(6, 0)
        var monthFontColor = ta.getColor(8, 0)
        var monthFontColorSelected = ta.getColor(9, 0)
        var monthFontColorDisabled = ta.getColor(7, 0)
        var colorButton = ta.getColor(0, 0)

        // 0 is the default passed to getColor, so it stands for "not set". An explicit transparent
        // color is therefore replaced too.
        if (monthFontColor == 0) monthFontColor =
            resources.getColor(R.color.fontBlackEnable)
        if (monthFontColorSelected == 0) monthFontColorSelected =
            resources.getColor(R.color.fontWhiteEnable)
        if (monthFontColorDisabled == 0) monthFontColorDisabled =
            resources.getColor(R.color.fontBlackDisable)
        if (monthBgColor == 0) monthBgColor = resources.getColor(R.color.fontWhiteEnable)

        // With resolveRefs true, a color reference resolves to its final value. If the theme has
        // no colorAccent, data stays 0 and the key is left out of the map below.
        if (monthBgColorSelected == 0) {
            val colorAccent =
                TypedValue()
            _context.theme.resolveAttribute(
                android.R.attr.colorAccent,
                colorAccent,
                true
            )
            monthBgColorSelected = colorAccent.data

        }

        // These keys are the names passed to MonthViewAdapter.setAttributes. A color that is still
        // 0 after the fallbacks is omitted.
        val paramsMap = HashMap<String, Int>()
        if (monthBgColor != 0) {
            paramsMap["monthBgColor"] = monthBgColor
        }
        if (monthBgColorSelected != 0) {
            paramsMap["monthBgSelectedColor"] = monthBgColorSelected
        }
        if (monthFontColor != 0) {
            paramsMap["monthFontColorNormal"] = monthFontColor
        }
        if (monthFontColorSelected != 0) {
            paramsMap["monthFontColorSelected"] = monthFontColorSelected
        }
        if (monthFontColorDisabled != 0) {
            paramsMap["monthFontColorDisabled"] = monthFontColorDisabled
        }

        // Every attribute, including colorButton, is read before recycling. The array must not be
        // used after this point.
        ta.recycle()

        _monthList = findViewById<View>(R.id.listview) as ListView
        val pickerView =
            findViewById<View>(R.id.picker_view) as RelativeLayout
        val actionBtnLay =
            findViewById<View>(R.id.action_btn_lay) as RelativeLayout
        val okAction =
            findViewById<View>(R.id.ok_action) as TextView
        val cancelAction =
            findViewById<View>(R.id.cancel_action) as TextView

        titleView = findViewById<View>(R.id.title) as TextView
        backView =
                v.findViewById<View>(R.id.back) as TextView
        nextView =
                v.findViewById<View>(R.id.next) as TextView

        // colorButton has no fallback, so leaving it unset keeps the layout's own text color.
        if (colorButton != 0) {
            okAction.setTextColor(colorButton)
            cancelAction.setTextColor(colorButton)
        }
        if (monthBgColor != 0) {
            pickerView.setBackgroundColor(monthBgColor)
        }
        if (monthBgColor != 0) {
            actionBtnLay.setBackgroundColor(monthBgColor)
        }

        okAction.setOnClickListener(DispatchClickListener(this, 2))


        cancelAction.setOnClickListener(ClickDispatcher2(this, 2))


        val dt = Date()
        val sdf = SimpleDateFormat("yyyy", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        // The title starts as the current year in UTC; yearFromTitle parses it, so it must stay
        // a plain number.
        titleView.text = sdf.format(dt)
        monthViewAdapter = MonthViewAdapter(_context)
        monthViewAdapter.setAttributes(paramsMap)
        // Must follow the title assignment above, since the year is parsed from the title text.
        monthViewAdapter.year = yearFromTitle
        monthViewAdapter.setOnMonthSelectedListener(MonthPickerSelectionListener(this))
        _monthList.adapter = monthViewAdapter

        backView!!.setOnClickListener(ClickDispatcher(this, 1))
        nextView!!.setOnClickListener(DispatchingClickListener(this, 2))

    }

    //set month range
    fun setMonthRange(from: Int, to: Int) {
        // Both bounds must be 0 to 11, that is Calendar.JANUARY to Calendar.DECEMBER. A from
        // greater than to is not rejected here.
        if ((from < 0 || from > 11) || (to < 0 || to > 11)) {
            throw IllegalArgumentException("Month range should be between 0 (Calender.JANUARY) to 11 (Calendar.DECEMBER)")
        }
        // maxMonth lives in the companion object, so it is shared across instances. The minimum is
        // only passed to the adapter.
        maxMonth = to
        monthViewAdapter.setMinMonth(from)
        monthViewAdapter.setMaxMonth(maxMonth)
    }

    /**
     * Process-wide state shared by every MonthPicker. setYearRange and setMonthRange overwrite it.
     * minYear 2016 and maxYear 1 hold only until setYearRange runs.
     */
    companion object {
        var minYear = 2016
        var maxYear = 1
        var monthOffset: Int = 0
        var lastMonth = Calendar.DECEMBER
        var maxMonth: Int = Calendar.DECEMBER
    }

    fun setYearRange(firstMonth: Int, selectedYear: Int, currentMonth: Int) {
        // The gap is firstMonth minus currentMonth. For example, 26 and 3 give 23, which the loop
        // below takes to 11 and then -1, two years back.
        var tempVar = (firstMonth - currentMonth)
        var calMinYear = selectedYear
        // Steps one year back for each started block of 12 months in the gap. Example:
        // firstMonth 14, currentMonth 3 gives 11,
        // then -1, so one year.
        while (tempVar > 0) {
            tempVar -= 12
            calMinYear = calMinYear - 1
        }

        // For example, firstMonth 14 and currentMonth 3 give 11 % 12 = 11, so the offset is 1. A
        // gap that is a whole multiple of 12, such as 15 and 3, gives 12, which is mapped to 0.
        var monthOffSet = 12 - (firstMonth - currentMonth) % 12
        monthOffSet = (if (monthOffSet == 12) 0 else monthOffSet)

        if (calMinYear > selectedYear) {
            throw java.lang.IllegalArgumentException("maximum year is less then minimum year")
        }
        minYear = calMinYear
        maxYear = selectedYear
        if (calMinYear > selectedYear) {
            throw java.lang.IllegalArgumentException("maximum year is less then minimum year")
        }
        setMinYear(calMinYear)
        setMaxYear(selectedYear)
        // the application instance must be set
        GlobalAccess.instance!!
        monthOffset = monthOffSet
        lastMonth = currentMonth
        // Which months are allowed depends on the year in the title, compared as text. The newest
        // year allows January to currentMonth, the oldest year allows monthOffSet to December, and
        // any other year allows all twelve. When minYear equals maxYear the first branch wins, so
        // the offset is not applied. For example, title 2024, selectedYear 2024 and currentMonth 3
        // give 0 to 3.
        if (titleView.text.toString() == maxYear.toString()) {
            setMonthRange(0, currentMonth)

        } else if (titleView.text.toString() == minYear.toString()) {
            setMonthRange(monthOffSet, 11)
        } else {
            setMonthRange(0, 11)
        }
        // Redraws the list so the new bounds take effect.
        monthViewAdapter.notifyDataSetChanged()
    }

    fun setActivatedMonth(month: Int) {
        if (month < 0 || month > 11) {
            throw IllegalArgumentException("Month out of range please send months between Calendar.JANUARY, Calendar.DECEMBER")
        }
        monthViewAdapter.setmActivatedMonth(month)
    }

    fun setActivatedYear(year: Int) {
        monthViewAdapter.setmActivatedYear(year)
    }

    private fun setMinYear(minYear: Int) {
        MonthPicker.minYear = minYear
    }

    private fun setMaxYear(maxYear: Int) {
        MonthPicker.maxYear = maxYear
    }

    private fun setMinMonth(month: Int) {
        if (month < 0 || month > 11) {
            throw IllegalArgumentException("Month out of range please send months between Calendar.JANUARY, Calendar.DECEMBER")
        }
        monthViewAdapter.setMinMonth(month)
    }

    private fun setMaxMonth(month: Int) {
        if (month < 0 || month > 11) {
            throw IllegalArgumentException("Month out of range please send months between Calendar.JANUARY, Calendar.DECEMBER")
        }
        monthViewAdapter.setMaxMonth(month)
    }

    /**
     * Returns the last month stored by setMonth, or 0 if none has been.
     */
    fun getMonth(): Int {
        return month
    }

    fun setMonth(month: Int) {
        this.month = month
    }

    fun getYear(): Int {
        return year
    }

    fun setYear(year: Int) {
        this.year = year
    }




    /**
     * Sets the title text unless it is null or blank.
     */
    fun setTitle(text: String?) {
        // The trim predicate drops leading and trailing characters up to and including space.
        // Non-numeric text would make yearFromTitle throw NumberFormatException.
        if (text == null || text.trim { it <= ' ' }.isEmpty()) {
            return
        }
        titleView.text = text
    }

    /**
     * A null listener is ignored here, so this cannot clear one. setOnMonthChanged accepts null
     * and clears it.
     */
    fun setOnMonthChangedListener(onMonthChangedListener: OnMonthChangedListener?) {
        if (onMonthChangedListener != null) {
            onMonthChanged = onMonthChangedListener
        }
    }

    /**
     *
     * @return the year shown in the title
     */
    val yearFromTitle: Int
        get() {
            // toInt throws NumberFormatException if the title is not a plain integer.
            return titleView.text.toString().toInt()
        }

    fun setOnMonthChanged(onMonthChangedListener: OnMonthChangedListener?) {
        onMonthChanged = onMonthChangedListener
    }


    fun setOnCancelListener(onCancelListener: OnCancelListener?) {
        cancelListener = onCancelListener
    }

    fun setOnDateListener(onDateSet: OnDateSetListener) {
        dateSetListener = onDateSet
    }

    fun getOnMonthChanged(): OnMonthChangedListener? {
        return onMonthChanged
    }
}
