package usage.chart2

import android.view.View
import android.widget.Button
import android.widget.CalendarView
import android.widget.RadioGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.scm.application.widget.SCMSwitchButton
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import com.pelnelio.sdgeemr.R
import java.util.Date

/**
 * The default BottomSheetBehavior.from throws IllegalArgumentException unless view is a
 * CoordinatorLayout child carrying a BottomSheetBehavior.
 */
class DatePickerDialog(view: View, private val behavior : BottomSheetBehavior<View> = BottomSheetBehavior.from(view), private var listener : OnFilterApplyListener) {
    /**
     * Looked up in the parent, not the sheet; null when the parent is not a View.
     */
    val background : View? = (view.parent as? View)?.findViewById(R.id.bg)
    private val netUsageSwitch : SCMSwitchButton? = view.findViewById(R.id.swNetUsage)
    private val calendarView : CalendarView? = view.findViewById(R.id.calendarView)
    private val durationGroup : RadioGroup? = view.findViewById(R.id.rgDuration)
    val segmentGroup : RadioGroup? = view.findViewById(R.id.segmentGroup)
    private val applyButton : Button? = view.findViewById(R.id.btnApplyFilters)
    private var monthPicker : MonthPicker? = view.findViewById(R.id.monthPicker)
    private var selectedIndex : Int = -1
    private val calendarListener = DateChangeListener(this)
    private val monthListener = MonthChangeListener(this)

    var selectedDate : Date = Date()

    interface OnFilterApplyListener {
        fun onFilterApply(selectedIndex : Int, selectedDate : Date, netUsage : Boolean, subType : String)
    }

    /**
     * Exactly one of monthPicker and calendarView is shown; a missing view is skipped.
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
