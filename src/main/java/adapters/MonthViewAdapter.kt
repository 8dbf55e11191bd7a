/*
 * Presents the twelve months as one adapter row and rebuilds the whole GridLayout on each getView
 * call. The host sets colours, the allowed range and the activated month and year through the
 * setters before the view is drawn. Tapping an enabled cell records that month and the shown year
 * as activated, redraws through notifyDataSetChanged and then tells the listener. Months use
 * Calendar's zero-based constants, from JANUARY 0 to DECEMBER 11.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridLayout
import android.widget.TextView
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * The month grid of MonthPicker: one list row holding the twelve short month names in three
 * columns. Months outside minMonth..maxMonth are disabled; the activated month of the shown year is
 * highlighted. Colours come from the picker's attribute map (monthBgColor, monthBgSelectedColor,
 * monthFontColorNormal, monthFontColorSelected, monthFontColorDisabled).
 */
class MonthViewAdapter(private val context: Context) : BaseAdapter() {

    interface OnMonthSelectedListener {
        fun onMonthSelected(adapter: MonthViewAdapter, month: Int)
    }

    private var attributes: HashMap<String, Int> = HashMap()
    /** The year shown; months are highlighted as activated only in their activated year. */
    var year = 0
    private var minMonth = Calendar.JANUARY
    private var maxMonth = Calendar.DECEMBER
    /**
     * A value of -1 means no month is activated. An activatedYear of -1 lets the activated month
     * highlight in whatever year is shown.
     */
    private var activatedMonth = -1
    private var activatedYear = -1
    private var listener: OnMonthSelectedListener? = null

    fun setAttributes(attributes: HashMap<String, Int>) {
        this.attributes = attributes
    }

    fun setOnMonthSelectedListener(listener: OnMonthSelectedListener?) {
        this.listener = listener
    }

    fun setMinMonth(month: Int) {
        minMonth = month
    }

    fun setMaxMonth(month: Int) {
        maxMonth = month
    }

    fun setmActivatedMonth(month: Int) {
        activatedMonth = month
    }

    fun setmActivatedYear(year: Int) {
        activatedYear = year
    }

    /**
     * There is always exactly one row, because the whole year is one grid; getView never reads
     * position.
     */
    override fun getCount(): Int = 1

    override fun getItem(position: Int): Any = year

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses the recycled view when it is a GridLayout. removeAllViews then drops its old
        // cells, so the twelve new cells are not appended after them.
        val grid = convertView as? GridLayout ?: GridLayout(context).apply { columnCount = 3 }
        grid.removeAllViews()
        val monthNames = DateFormatSymbols(Locale.getDefault()).shortMonths
        // Converts 12dp to pixels for the cell padding; at density 2.0 each side gets 24px.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        for (month in Calendar.JANUARY..Calendar.DECEMBER) {
            // The range is inclusive. With minMonth 3 and maxMonth 5, only Calendar months 3 to 5
            // are enabled. If minMonth is greater than maxMonth, every month is disabled.
            val enabled = month in minMonth..maxMonth
            val selected = month == activatedMonth && (activatedYear == -1 || activatedYear == year)
            val cell = TextView(context)
            cell.text = monthNames[month]
            cell.gravity = Gravity.CENTER
            cell.setPadding(padding, padding, padding, padding)
            cell.setTextColor(
                when {
                    // For the text colour, disabled wins over selected, while the background below
                    // still uses the selected colour. Each lookup falls back to a fixed colour
                    // when the map lacks the key.
                    !enabled -> attributes["monthFontColorDisabled"] ?: Color.GRAY
                    selected -> attributes["monthFontColorSelected"] ?: Color.WHITE
                    else -> attributes["monthFontColorNormal"] ?: Color.BLACK
                }
            )
            cell.setBackgroundColor(
                if (selected) attributes["monthBgSelectedColor"] ?: Color.TRANSPARENT
                else attributes["monthBgColor"] ?: Color.TRANSPARENT
            )
            // A disabled TextView does not perform clicks from touch, so the listener below fires
            // only for months in range.
            cell.isEnabled = enabled
            cell.setOnClickListener {
                activatedMonth = month
                activatedYear = year
                // Redraws before notifying, so the highlight moves to the tapped month even if the
                // listener never refreshes the adapter.
                notifyDataSetChanged()
                listener?.onMonthSelected(this, month)
            }
            grid.addView(cell, GridLayout.LayoutParams().apply {
                // Width 0 with a column weight of 1 makes the three columns share the grid width
                // equally.
                width = 0
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            })
        }
        return grid
    }
}
