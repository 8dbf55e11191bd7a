package app.click

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.bill.chart.ConfirmDialog
import app.installment.ui.PaymentArrangementsFragment
import app.ixvevia.AddressData
import app.ixvevia.AppointmentData
import app.layout.binding.FragmentBinding3
import app.observers.AutoPayFragment
import app.observers.DorriNexFragment2
import app.payment.ActivePaymentExtensions
import app.payment.DeferralResponse
import app.payment.PaymentArrangementData
import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment
import app.ui.click.arrangement
import review.SingleTextFieldDialogFragment
import textinput.TextFieldBuilder

// Members under the names app.click.ActionClickListener2 and app.click.DispatchClickListener call,
// each forwarding to the member of the screen or model that does that work.

// ---- ActionClickListener2 3: the single text field dialog's second button ----

/** The dialog's listener (listener), under the name the dispatcher reads it by. */
val SingleTextFieldDialogFragment.callback: SingleTextFieldDialogFragment.SingleTextFieldListener?
    get() = listener

/** The item type the dialog was opened for, echoed back to the listener (currentValue). */
val SingleTextFieldDialogFragment.reviewId: String get() = currentValue

/** The dialog's text field (inputField). */
val SingleTextFieldDialogFragment.textField: TextFieldBuilder? get() = inputField

/** Whether the dialog closes after reporting its result (closeOnSave). */
val SingleTextFieldDialogFragment.shouldDismiss: Boolean get() = closeOnSave

/** Reports the dialog's text with a dialog code (onFieldSubmitted). */
fun SingleTextFieldDialogFragment.SingleTextFieldListener.onResult(
    itemType: String,
    value: String,
    dialog: DialogFragment,
    dialogCode: Int
) = onFieldSubmitted(itemType, value, dialog, dialogCode)

// ---- ActionClickListener2 16: the evening appointment row of AddressFormFragment ----

/** The four time-of-day rows, the evening row first (the one this click selects). */
val FragmentBinding3.option1: View get() = rlEveningTime
val FragmentBinding3.option2: View get() = rlMorningTime
val FragmentBinding3.option3: View get() = rlNoonTime
val FragmentBinding3.option4: View get() = rlAllTime

/** The notes field whose text is kept with the chosen window (notesInput). */
val FragmentBinding3.inputView: EditText get() = notesInput

/** The window code ("AM", "PM", "EM", "AD") of the chosen window (type). */
var AddressData.addressType: String
    get() = type
    set(value) {
        type = value
    }

/** The text entered with the chosen window (notes). */
var AppointmentData.email: String
    get() = notes
    set(value) {
        notes = value
    }

// ---- DispatchClickListener ----

/** The AutoPay unenroll click (3); the listener's view is the clicked view. */
fun AutoPayFragment.Companion.handleClick(fragment: AutoPayFragment, view: View?) = handleClick(fragment, view!!)

/** The text-to-pay account click (6); the listener's view is the clicked view. */
fun DorriNexFragment2.Companion.handleClick(fragment: DorriNexFragment2, view: View?) = handleClick(fragment, view!!)

/** The bill card's remaining action, billing history (10): the callback's onBillInfoClick. */
fun ConfirmDialog.ConfirmCallback.onNegativeClick() = onBillInfoClick()

/** The payment-extension response (arrangement) and its active extensions (17). */
val PaymentArrangementData.data: DeferralResponse get() = arrangement
val DeferralResponse.details: ActivePaymentExtensions get() = activePaymentExtensions

/**
 * The forgot-password screen's find-account action (18): looks up the account from the fields
 * entered and sends the help request, the screen's submit button.
 */
fun LoginHelpFragment.findAccount() {
    binding.btnSubmit.performClick()
}
