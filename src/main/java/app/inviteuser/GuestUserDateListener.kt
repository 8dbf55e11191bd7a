/*
 * Takes the picker's confirmed epoch milliseconds, turns them into a Date on InviteUserFragment,
 * and then asks that fragment to redraw the chosen date.
 */
package app.inviteuser

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.pelnelio.scm.application.GlobalAccess
import java.util.Date

class GuestUserDateListener(private val inviteUserListener: InviteUserFragment) :
    MaterialPickerOnPositiveButtonClickListener<Long> {
    override fun onPositiveButtonClick(selection: Long?) {
        // A null selection throws here, before the fragment is touched.
        val selectedTime: Long = selection!!
        val dateLog = "Date String = " + Date(selectedTime)
        // The application instance has to be available here
        GlobalAccess.instance!!
        inviteUserListener.selectedDate = Date(selectedTime)
        inviteUserListener.updateSelectedDate()
    }
}
