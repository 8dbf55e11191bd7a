/*
 * deferralResponse stays null until set. extensionData always returns rawResponse, so the two
 * names never disagree.
 */
package app.payment

import java.io.Serializable

/**
 * The payment-extension response: the parsed first deferral result and its raw JSON text.
 */
class PaymentArrangementData : Serializable {
    var deferralResponse: DeferralResponse? = null
    var rawResponse: String = ""

    /** The raw extension response, under the name the payment-plan launchers put in EXTENSION_DATA_KEY. */
    val extensionData: String
        get() = rawResponse
}
