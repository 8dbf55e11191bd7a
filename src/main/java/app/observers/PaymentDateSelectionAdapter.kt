/*
 * Turns the millisecond value confirmed in a Material date picker into a Date and hands it to the
 * payment dialog's updateDateText.
 */
package app.observers

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.util.Date

class PaymentDateSelectionAdapter(val fragment: PaymentDateDialogFragment) : MaterialPickerOnPositiveButtonClickListener<Long> {
    override fun onPositiveButtonClick(selection: Long?) {
        fragment.updateDateText(Date(selection!!))
    }
}
