/*
 * Copies the day picked in a CalendarView into the dialog's selectedDate.
 */
package usage.chart2

import android.widget.CalendarView
import java.util.Calendar

class DateChangeListener(private val picker : DatePickerDialog) : CalendarView.OnDateChangeListener{
    override fun onSelectedDayChange(view: CalendarView, year: Int, month: Int, dayOfMonth: Int) {
        // Starting from now keeps the current time of day; the month arrives zero-based, as
        // Calendar expects.
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DATE, dayOfMonth)
        picker.selectedDate = cal.time
    }
}
