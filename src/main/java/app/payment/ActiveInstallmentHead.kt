/*
 * Serializable, so it can be put in a Bundle. Every text field starts empty and the plan details
 * start as an empty container, so nothing here is null.
 */
package app.payment

import java.io.Serializable

/**
 * One active installment plan head (ActiveInstallmntPlanHead result) with its installment rows.
 */
class ActiveInstallmentHead : Serializable {
    var downPaymentAmount: String = ""
    var downPayDueDate: String = ""
    var installmentType: String = ""
    var createdOn: String = ""
    var downPayPaymentDate: String = ""
    var totalInstallmentAmount: String = ""
    var totalAmountPaid: String = ""
    var activeInstallmentPlan: InstallmentPlanDetails = InstallmentPlanDetails()
}
