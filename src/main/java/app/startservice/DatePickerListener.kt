/*
 * Passes the date confirmed in a Material date picker to the date fragment as a Date built from
 * the selection's epoch milliseconds. A null selection throws.
 */
package app.startservice

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.pelnelio.scm.module.service.startservice.view.ServiceDateFragment
import java.util.Date

class DatePickerListener(private val fragment: ServiceDateFragment) :
    MaterialPickerOnPositiveButtonClickListener<Long> {
    override fun onPositiveButtonClick(selection: Long?) {
        fragment.setSelectedDate(Date(selection!!))
    }
}
