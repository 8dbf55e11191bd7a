package app.payment

import java.io.Serializable

/**
 * The payment-extension response: the parsed first deferral result and its raw JSON text.
 */
class PaymentArrangementData : Serializable {
    var deferralResponse: DeferralResponse? = null
    var rawResponse: String = ""
}
