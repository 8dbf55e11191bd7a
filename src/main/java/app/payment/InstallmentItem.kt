/*
 * Serializable pair of texts, both empty until set.
 */
package app.payment

import java.io.Serializable

/**
 * One installment of a plan: its sequence number and amount.
 */
class InstallmentItem : Serializable {
    var seq: String = ""
    var amount: String = ""
}
