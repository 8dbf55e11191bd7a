/*
 * Turns the millisecond value a Material date picker reports on confirm into a Date and hands it
 * to the owning fragment's setSelectedDate.
 */
package app.requesttracker

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.util.Date

class DatePickerSelectionListener(private val owner: ServiceDateFragment) :
    MaterialPickerOnPositiveButtonClickListener<Long> {
    override fun onPositiveButtonClick(selection: Long?) {
        // The selection is force-unwrapped, so a null selection throws instead of reaching the
        // fragment.
        owner.setSelectedDate(Date(selection!!))
    }
}
