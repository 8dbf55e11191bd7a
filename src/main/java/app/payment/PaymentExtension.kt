/*
 * Serializable row; all four values are text and start empty.
 */
package app.payment

import java.io.Serializable

/**
 * One active payment extension (ActivePaymntExtension result).
 */
class PaymentExtension : Serializable {
    var extensionType: String = ""
    var planAmount: String = ""
    var extensionDate: String = ""
    var paidAmount: String = ""
}
