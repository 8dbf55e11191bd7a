package usage.chart2

import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import java.util.Calendar

class MonthChangeListener(private val picker: DatePickerDialog) : MonthPicker.OnMonthChangedListener {
    override fun onMonthChanged(month: Int, year: Int) {
        // Day and time stay today's; the day is clamped to the last day of a shorter
        // month.
        val cal = Calendar.getInstance()
        val day = cal.get(Calendar.DAY_OF_MONTH)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DAY_OF_MONTH, minOf(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)))
        picker.selectedDate = cal.time
    }
}
