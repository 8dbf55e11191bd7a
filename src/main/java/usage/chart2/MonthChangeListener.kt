package usage.chart2

import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import java.util.Calendar

class MonthChangeListener(private val picker: DatePickerDialog) : MonthPicker.OnMonthChangedListener {
    override fun onMonthChanged(month: Int, year: Int) {
        // Day and time stay today's; a lenient Calendar rolls day 31 of a 30-day month into the
        // next month.
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        picker.selectedDate = cal.time
    }
}
