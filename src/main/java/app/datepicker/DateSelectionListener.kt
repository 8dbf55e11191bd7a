/*
 * Forwards a confirmed Material date picker selection to the owning form fragment as a Date.
 */
package app.datepicker

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.util.Date

class DateSelectionListener internal constructor(fragment: AddressFormFragment) : MaterialPickerOnPositiveButtonClickListener<Any?> {
    private val fragment: AddressFormFragment

    init {
        this.fragment = fragment
    }

    override fun onPositiveButtonClick(selection: Any?) {
        // The cast expects a Long, which Date reads as milliseconds since the epoch.
        fragment.setSelectedDate(Date(selection as Long))
    }
}
