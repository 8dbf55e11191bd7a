/*
 * Serializable wrapper; extensions starts as an empty list, never null.
 */
package app.payment

import java.io.Serializable

/**
 * The active payment extensions of a deferral response.
 */
class ActivePaymentExtensions : Serializable {
    var extensions: ArrayList<PaymentExtension> = ArrayList()
}
