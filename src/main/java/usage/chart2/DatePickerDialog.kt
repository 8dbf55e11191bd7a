/*
 * Wraps a bottom-sheet filter view. It looks up the sheet's calendar, month picker, radio groups,
 * net-usage switch and apply button by id. It holds the selectedDate that DateChangeListener and
 * MonthChangeListener write through their picker reference. setMonthPickerVisible swaps between
 * the month picker and the calendar, and CheckedChangeListener calls it on a radio change. The
 * sheet callback and auto-close listener tie the dimmed background and hiding to the sheet's
 * state, and several read-only properties expose the same views and values under other names.
 */
package usage.chart2

import android.view.View
import android.widget.Button
import android.widget.CalendarView
import android.widget.RadioGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior
import com.pelnelio.scm.application.widget.SCMSwitchButton
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import com.pelnelio.sdgeemr.R
import java.util.Date

/**
 * BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params carry a
 * BottomSheetBehavior, so other views need a behavior passed in.
 */
class DatePickerDialog(view: View, private val behavior : BottomSheetBehavior<View> = BottomSheetBehavior.from(view), var listener : OnFilterApplyListener) {
    /**
     * Looked up in the sheet's parent, not the sheet; it is null if the parent is not a View or
     * has no bg child.
     */
    val background : View? = (view.parent as? View)?.findViewById(R.id.bg)
    private val netUsageSwitch : SCMSwitchButton? = view.findViewById(R.id.swNetUsage)
    val calendarView : CalendarView? = view.findViewById(R.id.calendarView)
    private val durationGroup : RadioGroup? = view.findViewById(R.id.rgDuration)
    val segmentGroup : RadioGroup? = view.findViewById(R.id.segmentGroup)
    private val applyButton : Button? = view.findViewById(R.id.btnApplyFilters)
    var monthPicker : MonthPicker? = view.findViewById(R.id.monthPicker)
    private var selectedIndex : Int = -1
    private val calendarListener = DateChangeListener(this)
    private val monthListener = MonthChangeListener(this)

    /**
     * Holds the moment of construction until a date or month listener writes it.
     */
    var selectedDate : Date = Date()

    /** Unit type of the chart the sheet was opened for (1 kWh, 3 Therms, ...). */
    var unitType : Int = 1

    // Names under which the filter button and the done button reach the sheet's views.
    val doneButton : Button? get() = applyButton
    val bottomSheet : BottomSheetBehavior<View> get() = behavior
    val switchButton : SCMSwitchButton? get() = netUsageSwitch
    /**
     * switchButton and checkBox return the same switch.
     */
    val checkBox : SCMSwitchButton? get() = netUsageSwitch
    val unitGroup : RadioGroup? get() = segmentGroup
    val periodGroup : RadioGroup? get() = durationGroup
    val mode : Int get() = unitType
    val value : Date get() = selectedDate

    /** Shows the dimmed background while the sheet is open. */
    val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Collapsed counts as closed, like hidden; every other state, including dragging and
            // settling, shows the background.
            val closed = newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED
            background?.visibility = if (closed) View.GONE else View.VISIBLE
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    /** Closes the sheet when the user touches outside it. */
    val closeListener = object : AutoCloseBottomSheetBehavior.OnAutoCloseListener {
        override fun onAutoClose() {
            // Hides the sheet instead of collapsing it.
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    fun setMonthMode(monthMode: Boolean) = setMonthPickerVisible(monthMode)

    interface OnFilterApplyListener {
        fun onFilterApply(selectedIndex : Int, selectedDate : Date, netUsage : Boolean, subType : String)

        /** The done button's name for onFilterApply. */
        fun onChanged(selectedIndex : Int, selectedDate : Date, netUsage : Boolean, subType : String) =
            onFilterApply(selectedIndex, selectedDate, netUsage, subType)
    }

    /**
     * Each call shows one of the two views and hides the other; a missing view is skipped without
     * error.
     */
    fun setMonthPickerVisible(visible: Boolean){
        if(visible){
            monthPicker?.visibility = View.VISIBLE
            calendarView?.visibility = View.GONE
        } else {
            monthPicker?.visibility = View.GONE
            calendarView?.visibility = View.VISIBLE
        }
    }
}
