/*
 * Passes the date picked in a Material date picker, read as epoch milliseconds, back to the owning
 * download fragment with isStart.
 */
package app.greenbutton.download

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.util.Date

class DateSelectionListener(
    val owner: GreenButtonDownloadFragment,
    val isStart: Boolean
) : MaterialPickerOnPositiveButtonClickListener<Any?> {

    override fun onPositiveButtonClick(selection: Any?) {
        owner.updateDateText(Date(selection as Long), isStart)
    }

}
