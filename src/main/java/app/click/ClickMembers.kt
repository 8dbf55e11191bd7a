package app.click

import android.app.Activity
import android.content.Intent
import app.datepicker.AppointmentDetailFragment
import app.datepicker.DataHost
import app.electricvehicle.ElectricVehicleFragment
import app.installment.ui.ExtensionReviewFragment
import app.model2.PaymentMethod
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import payment.card.CardDetailFragment
import session.callbacks.SessionCallback
import textinput.TextFieldBuilder

/*
 * Members of the screens under the names app.click.ClickDispatcher calls, each forwarding to the
 * screen's own member that does that work.
 */

/** Branch 7: ends the screen with the given result code and data (0 is RESULT_CANCELED). */
fun ElectricVehicleFragment.performAction(resultCode: Int, data: Intent?) = finishWithResult(resultCode, data)

/** Told when the user submits a review screen. */
fun interface SubmitListener {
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
    fun getValue(): String? = field.getText()?.toString()?.split("/")?.getOrNull(index)
}

/** The month part of expiryDate ("MM/yyyy"); setting it keeps the year part. */
var PaymentMethod.expiryMonth: String
    get() = expiryDate.split("/")[0]
    set(value) {
        expiryDate = value + "/" + expiryYear
    }

/** The year part of expiryDate ("MM/yyyy"); setting it keeps the month part. */
var PaymentMethod.expiryYear: String
    get() = expiryDate.split("/").getOrElse(1) { "" }
    set(value) {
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

val CardDetailFragment.isUpdate: Boolean
    get() = forUpdate

val CardDetailFragment.callback: SessionCallback?
    get() = actionListener

/** Closes the card screen, returning the payment method as RESULT_OK to its target or caller. */
fun CardDetailFragment.closeScreen() {
    val intent = Intent()
    intent.putExtra("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethod)
    finishWithResult(Activity.RESULT_OK, intent)
}
