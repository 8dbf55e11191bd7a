/*
 * Runs one of five click actions chosen by the integer type, casting the two untyped constructor
 * values to the classes that action expects. Type 0 shows an info dialog, 1 opens the new payment
 * method screen for a result, and 2 and 3 repeat a fragment step picked by an error response tag.
 * Any other value reports the account to the service account adapter's listener. The casts happen
 * only at click time, so a type paired with the wrong objects throws a ClassCastException when the
 * view is clicked, not when the listener is built.
 */
package app.bill.chart

import switch_account.callbacks.ServiceAccountAdapter
import android.app.Activity
import android.content.Intent
import android.view.View
import app.api2.ErrorResponse
import com.pelnelio.scm.module.payment_method.view.ManagePaymentMethodFragment
import com.pelnelio.scm.module.payment_method.view.NewPaymentMethodActivity
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment
import serviceaccount.ServiceAccount
import app.util2.ScmAlertDialog

/**
 * Click listener shared by several screens; [type] selects which action runs
 * and how [target] and [owner] are interpreted.
 */
class DispatchClickListener(
    private val target: Any,
    private val owner: Any,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val estimatedCharges = target as EstimatedChargesAdapterDelegate.MyAdapterDelegateModule.ChargeItem
                val module = owner as EstimatedChargesAdapterDelegate.MyAdapterDelegateModule
                // The dialog needs an Activity, which it takes from the context of the module's
                // infoIcon view rather than from the clicked view.
                ScmAlertDialog.showDialog(
                    estimatedCharges.infoMessage,
                    module.infoIcon?.context as Activity
                )
            }
            1 -> {
                val fragment = target as ManagePaymentMethodFragment
                val targetView = owner as View
                // The request goes through the fragment, so the result comes back to that fragment
                // with request code 1002.
                fragment.startActivityForResult(Intent(targetView.context, NewPaymentMethodActivity::class.java), 1002)
            }
            2 -> {
                val response = target as ErrorResponse
                val fragment = owner as AddAdditionalAccountHolderFragment
                // The when has no else branch, so a tag other than these two makes the click do
                // nothing.
                when (response.tag) {
                    "SEARCH_AND_CREATE_BP_TAG" -> fragment.validateAndSubmit()
                    "CHECK_MOVE_IN_ELIGIBILITY_TAG" -> fragment.submitService()
                }
            }
            3 -> {
                val response = target as ErrorResponse
                val fragment = owner as StartServiceFragment
                // Only the move-in eligibility tag is retried here; any other tag leaves the click
                // without effect.
                when (response.tag) {
                    "CHECK_MOVE_IN_ELIGIBILITY_TAG" ->
                        fragment.submitService()
                }
            }
            else -> {
                val adapter = target as ServiceAccountAdapter
                val serviceAccount = owner as ServiceAccount
                // The safe call skips the notification when the adapter has no listener set.
                adapter.listener?.onAccountAction(serviceAccount, false)
            }
        }
    }
}
