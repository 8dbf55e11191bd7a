/*
 * Routes a click to one of four actions by enumVal, casting the untyped adapter and profileItem to
 * the types that branch expects. A caller must pair each code with matching objects, or the cast
 * throws ClassCastException. Code 2 toggles an appliance row and code 1 starts a username check.
 * Code 0 forwards a security-question item to ProfileListAdapter's listener, and any other value
 * runs a mailing-address action chosen by the error tag.
 */
package app.deleteprofile

import account2.SecurityQuestionField
import android.view.View
import app.api2.ErrorResponse
import app.datepicker.ApplianceListFragment
import app.ixvevia.ApplianceData
import app.registration.RegistrationStep3Fragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment

// Shared click handler; enumVal selects which action runs.
class ActionClickListener(
    private val adapter: Any,
    private val profileItem: Any,
    private val enumVal: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (enumVal) {
            2 -> {
                adapter as ApplianceListFragment
                val applianceData = profileItem as ApplianceData
                // Flips the stored state; the listener then gets the opposite of the new value as
                // its second argument, and notifyDataSetChanged redraws every row.
                val tempState = !applianceData.isChecked
                applianceData.isChecked = tempState
                if (applianceData.isChecked) {
                    adapter.toggleListener?.onCheckedChanged(applianceData, false)
                } else{
                    adapter.toggleListener?.onCheckedChanged(applianceData, true)
                }
                adapter.notifyDataSetChanged()
            }
            1 -> {
                adapter as RegistrationStep3Fragment
                // Only CHECK_USERNAME_TAG acts; any other tag makes the click do nothing.
                when( (profileItem as ErrorResponse).tag){
                    "CHECK_USERNAME_TAG" ->{
                        // usernameField must be set before the click, since !! throws on null.
                        val value: String = adapter.usernameField!!.getFilteredText()
                        adapter.showProgress()
                        adapter.regViewModel.checkUsername(value)
                    }
                }
            }
            0 -> {
                val item = adapter as ProfileListAdapter
                val profileItems = profileItem as SecurityQuestionField
                // listener is read at click time, so one set on the adapter later still gets the
                // item; a null listener drops the click.
                item.listener?.onItemClick(profileItems)
            }
            else -> {
                adapter as EditMailingAddressFragment
                when ((profileItem as ErrorResponse).tag){
                    "VALIDATE_MAILING_ADDRESS_TAG"-> adapter.submitForVerification("","")
                    "UPDATE_MAILING_ADDRESS_TAG"-> adapter.submitAccountMailingAddressFields()
                }
            }



        }
    }
}
