/*
 * Extension members that let the click dispatchers reach screens, listeners, models and view
 * bindings through one fixed set of names. Each body reads or forwards to the receiver's own
 * member, and the extension properties keep no state of their own. The PaymentMethod month and
 * year properties both read and rebuild the single expiryDate string, so each setter keeps the
 * other part intact. closeScreen packs the card's paymentMethod into a result intent.
 * loadServiceAccounts starts a fresh meter-data request, and its answer comes back through
 * MeterDataCallback.
 */
package app.click

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.bill.chart.ConfirmDialog
import app.changepassword.ChangePasswordFragment
import app.datepicker.AppointmentDetailFragment
import app.datepicker.DataHost
import app.electricvehicle.ElectricVehicleFragment
import app.installment.ui.ExtensionReviewFragment
import app.installment.ui.PaymentArrangementsFragment
import app.ixvevia.AddressData
import app.ixvevia.AppointmentData
import app.layout.binding.FragmentBinding3
import app.model2.PaymentMethod
import app.observers.AutoPayFragment
import app.observers.DorriNexFragment2
import app.payment.ActivePaymentExtensions
import app.payment.DeferralResponse
import app.payment.PaymentArrangementData
import app.startservice.TurnOnServiceFragment
import app.ui.click.arrangement
import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import payment.card.CardDetailFragment
import request.MeterDataRequest
import review.SingleTextFieldDialogFragment
import session.callbacks.SessionCallback
import switch_account.callbacks.MeterDataCallback
import textinput.TextFieldBuilder

/*
 * Members of the screens under the names app.click.ClickDispatcher calls, each forwarding to the
 * screen's own member that does that work.
 */

/** Branch 7: ends the screen with the given result code and data. */
fun ElectricVehicleFragment.performAction(resultCode: Int, data: Intent?) = finishWithResult(resultCode, data)

/** Told when the user submits a review screen. */
fun interface SubmitListener {
    // It has one abstract method, so a lambda can build an instance, as submitListener does.
    fun onSubmit()
}

/** Branch 16: the review's submit sends the extension request. */
val ExtensionReviewFragment.submitListener: SubmitListener?
    get() = SubmitListener { submitExtension() }

/** Branch 19: reads the form and starts the next registration request. */
fun RegistrationStep1Fragment.validateAndProceed() = collectRegistrationInfo()

/** Branch 22: the host holding the appointment being built; its data carries the expanded flag. */
val AppointmentDetailFragment.appointmentView: DataHost?
    get() = dataHost

/** Branch 17: the value typed in a field, without its mask characters. */
fun TextFieldBuilder.getValue(): String = getFilteredText()

/** One part of an expiry field holding "MM/yyyy": index 0 the month, 1 the year. */
class ExpiryPart(private val field: TextFieldBuilder, private val index: Int) {
    // Splits the field's whole text on "/". For example, "04/2027" gives "04" for index 0 and
    // "2027" for index 1. Text without a slash gives null for index 1, and a field with no text
    // gives null for either index.
    fun getValue(): String? = field.getText()?.toString()?.split("/")?.getOrNull(index)
}

/** The month part of expiryDate ("MM/yyyy"); setting it keeps the year part. */
var PaymentMethod.expiryMonth: String
    get() = expiryDate.split("/")[0]
    set(value) {
        // expiryYear is read from the old expiryDate before it is replaced. For example, "04/2027"
        // with month "09" becomes "09/2027". On an empty expiryDate the year reads as "", so the
        // result is "09/".
        expiryDate = value + "/" + expiryYear
    }

/** The year part of expiryDate ("MM/yyyy"); setting it keeps the month part. */
var PaymentMethod.expiryYear: String
    get() = expiryDate.split("/").getOrElse(1) { "" }
    set(value) {
        // The old month is kept in the same way. For example, "04/2027" with year "2030" becomes
        // "04/2030". On an empty expiryDate the month reads as "", so the result is "/2030".
        expiryDate = expiryMonth + "/" + value
    }

/** The card's security code, kept in cvv. */
var PaymentMethod.securityCode: String
    get() = cvv
    set(value) {
        cvv = value
    }

/** A saved payment method is handed on as the card button does: onSessionStarted. */
fun SessionCallback.onPaymentMethodSaved(paymentMethod: PaymentMethod) = onSessionStarted(paymentMethod)

/**
 * Reads forUpdate on every access, so it follows any later change to that flag.
 */
val CardDetailFragment.isUpdate: Boolean
    get() = forUpdate

/**
 * This is null when the screen has no actionListener, so callers must check it before use.
 */
val CardDetailFragment.callback: SessionCallback?
    get() = actionListener

/** Closes the card screen, returning the payment method as RESULT_OK to its target or caller. */
fun CardDetailFragment.closeScreen() {
    // A new Intent carries only this one extra, under the fully qualified key.
    val intent = Intent()
    intent.putExtra("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethod)
    finishWithResult(Activity.RESULT_OK, intent)
}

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
/**
 * The other three rows follow the evening row: morning, noon and all day, in that order.
 */
val FragmentBinding3.option2: View get() = rlMorningTime
val FragmentBinding3.option3: View get() = rlNoonTime
val FragmentBinding3.option4: View get() = rlAllTime

/** The notes field whose text is kept with the chosen window (notesInput). */
val FragmentBinding3.inputView: EditText get() = notesInput

/** The window code ("AM", "PM", "EM", "AD") of the chosen window (type). */
var AddressData.addressType: String
    get() = type
    set(value) {
        // Reads and writes go straight to type, so addressType and type always hold the same
        // value.
        type = value
    }

/** The text entered with the chosen window (notes). */
var AppointmentData.email: String
    get() = notes
    set(value) {
        // Reads and writes go straight to notes; nothing is stored under the email name itself.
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
/**
 * Chained with data, a PaymentArrangementData's active extensions are reached as data.details.
 */
val DeferralResponse.details: ActivePaymentExtensions get() = activePaymentExtensions

/**
 * The forgot-password screen's find-account action (18): looks up the account from the fields
 * entered and sends the help request, the screen's submit button.
 */
fun LoginHelpFragment.findAccount() {
    // performClick runs the listener set on the submit button, so the lookup takes the same path
    // as a tap.
    binding.btnSubmit.performClick()
}

// Members the dispatchers of this package call under other names than their screens give them.

/** The password-changed listener, as ActivityClickListener 6 tells it. */
val ChangePasswordFragment.clickListener: ChangePasswordFragment.PasswordChangeListener?
    get() = passwordChangeListener

/** The new password saved by changePassword, passed on to the listener. */
val ChangePasswordFragment.item: String get() = newpassword

/**
 * Hands the new password and the dialog to onPasswordChanged unchanged.
 */
fun ChangePasswordFragment.PasswordChangeListener.onItemClicked(newPassword: String, fragment: DialogFragment) =
    onPasswordChanged(newPassword, fragment)

/** The "I agree" of the remote turn-on prompt: goes on to the review with that request code. */
fun TurnOnServiceFragment.showStep(requestCode: Int) = navigateToReview(requestCode)

/**
 * Requests the account's meter data again, as onViewCreated does; the rows are rebuilt when it
 * arrives. The progress dialog is shown only when showLoader is set.
 */
fun ServiceAccountDetailFragment.loadServiceAccounts(showLoader: Boolean) {
    // Without a service account there is nothing to request, so the method returns before any
    // progress dialog is shown.
    val account = serviceAccount ?: return
    if (showLoader) {
        showProgress()
    }
    // MeterDataCallback(this) delivers the response to this screen. accountNumber,
    // utilityAccountNumber and bpNumber must be set, because each !! throws on null.
    MeterDataRequest(MeterDataCallback(this)).fetchAccountMeters(
        "GET_METER_DATA_TAG",
        account.userId,
        account.accountNumber!!,
        account.utilityAccountNumber!!,
        account.bpNumber!!
    )
}
