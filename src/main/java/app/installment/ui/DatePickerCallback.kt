package app.installment.ui

import com.google.android.material.datepicker.s_2
import java.util.Date

/**
 * Receives the picked date from the picker as a Long and forwards it to the fragment; a null
 * selection throws.
 */
class DatePickerCallback(val fragment: ExtensionDateFragment) : s_2<Long> {
    override fun a(selection: Long?) {
        fragment.displayDate(Date(selection!!))
    }
}
