/*
 * Every field is kept as the raw string sent, amount included, and defaults to empty.
 */
package app.billing6

/**
 * One row of the payment history (GET_PAYMENT_HISTORY_TAG): posting date, status, source, amount
 * and type of a payment.
 */
class PaymentRecord {
    var postingDate: String = ""
    var paymentStatus: String = ""
    var paymentSource: String = ""
    var amount: String = ""
    var paymentType: String = ""
}
