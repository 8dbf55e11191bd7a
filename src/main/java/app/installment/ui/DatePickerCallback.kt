/*
 * Passes the picker's selected milliseconds as a Date to fragment.displayDate; a null selection
 * throws at the non-null assertion.
 */
package app.installment.ui

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.util.Date

class DatePickerCallback(val fragment: ExtensionDateFragment) : MaterialPickerOnPositiveButtonClickListener<Long> {
    override fun onPositiveButtonClick(selection: Long?) {
        fragment.displayDate(Date(selection!!))
    }
}
