/*
 * A plain mutable holder: amount starts at 0.0, and the date and method stay null until set.
 */
package app.payment

import app.model2.PaymentMethod
import java.util.Date

/**
 * What the user chose on the first pay-bill step: the amount to pay, the payment date and the
 * bank account to pay from.
 */
class AccountBalance {
    var amount: Double = 0.0
    var paymentDate: Date? = null
    var paymentMethod: PaymentMethod? = null
}
