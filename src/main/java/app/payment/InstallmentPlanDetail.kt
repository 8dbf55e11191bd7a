/*
 * Serializable row; every field is text, including amounts and the paid indicator, and starts
 * empty.
 */
package app.payment

import java.io.Serializable

/**
 * One installment row of an active plan.
 */
class InstallmentPlanDetail : Serializable {
    var installmentNumber: String = ""
    var paymentDate: String = ""
    var installmentAmount: String = ""
    var paidAmount: String = ""
    var installmentPaidInd: String = ""
}
