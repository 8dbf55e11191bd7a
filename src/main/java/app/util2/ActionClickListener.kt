/*
 * Routes a button click to one of six actions picked by kind, with host and payload cast to the
 * types that action needs. Kind 0 closes a snackbar and forwards the click to its negative
 * listener. Kind 2 moves to code verification, and kind 3 opens a selection dialog. Kinds 1 and 4,
 * and any other value, re-run a fragment's load or submit step chosen by an error response's tag.
 * A host or payload of the wrong type for the kind throws ClassCastException when clicked, not
 * when the listener is built.
 */
package app.util2

import android.view.View
import app.api2.ErrorResponse
import app.datepicker.ApplianceListFragment
import app.datepicker.ApplianceTypeListener
import app.ixvevia.ApplianceData
import com.pelnelio.scm.module.registration.model.RegistrationItem
import app.selection.ItemSelectionDialogFragment
import app.startservice.TurnOnServiceFragment
import app.util2.SnackbarHelper.SnackbarBuilder
import app.selection.ListItem as OptionItem
import com.pelnelio.scm.module.billing.view.BillingHistoryFragment
import com.pelnelio.scm.module.registration.view.TfaSendVerificationCodeFragment
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment2
import com.pelnelio.sdgeemr.R

class ActionClickListener(
    val host: Any,
    val payload: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val helper = host as SnackbarHelper
                val builder = payload as SnackbarBuilder
                // Dismisses the bar first, then forwards the click to the negative listener; a
                // null listener means the button only closes the bar.
                helper.snackbar?.dismiss()
                builder.negativeListener?.onClick(view)
            }

            1 -> {
                val errorResponse = host as ErrorResponse
                val fragment = payload as BillingHistoryFragment
                // Tags other than these three fall through, and nothing is reloaded.
                when (errorResponse.tag) {
                    "GET_BILLING_HISTORY_TAG" -> fragment.loadBillHistory()
                    "GET_PAYMENT_HISTORY_TAG" -> fragment.loadPaymentHistory()
                    "GET_PAYMENT_ACTIVITY_TAG" -> fragment.loadPaymentActivity()
                }
            }

            2 -> {
                val fragment = host as TfaSendVerificationCodeFragment
                val item = payload as RegistrationItem
                fragment.navigateToVerifyCode(item)
            }

            3 -> {
                val fragment = host as ApplianceListFragment
                val data = payload as ApplianceData
                val listener = ApplianceTypeListener(data, fragment)
                val dialog = ItemSelectionDialogFragment.Builder().apply {
                    setTitle(data.title)
                    buttonTitle = SessionUtils.getStringRes(R.string.ML_SELECT)
                    setOptions(data.options as ArrayList<OptionItem>, listener, data.selectedItems)
                }
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached to an activity when the click arrives.
                dialog.show(fragment.requireActivity().supportFragmentManager)
            }

            4 -> {
                val response = host as ErrorResponse
                val fragment = payload as StartServiceFragment2
                when (response.tag) {
                    "SEARCH_PROPERTY_ADDRESS_TAG" -> fragment.searchAddress()
                    "CHECK_MOVE_IN_ELIGIBILITY_TAG" -> fragment.submitService()
                }
            }

            else -> {
                // Any kind not matched above lands here, not only 5, and only the
                // VALIDATE_USER_BY_BP_NUMBER_TAG tag triggers validation.
                val response = host as ErrorResponse
                val fragment = payload as TurnOnServiceFragment
                if (response.tag == "VALIDATE_USER_BY_BP_NUMBER_TAG")
                    fragment.validateUser()
            }
        }
    }
}
