/*
 * Holds one level-pay account entry as plain mutable string fields. Each field defaults to an
 * empty string, so a key the response lacks reads as empty rather than null. amount is a read-only
 * alias that always returns budgetBillingAmount.
 */
package account

/**
 * One entry of "AccountData" in the level-pay (SelvaNia) account response; AccountResponse fills
 * it. All values are kept as the strings the server sends.
 */
class AccountData {
    var propertyType = ""
    var accountNumber = ""
    var utilityNumber = ""
    var accountName = ""

    /** "ActivePlanExist": "Y" when the account is already enrolled in the plan. */
    var isActivePlanInstance = ""

    /** "BudgetBillingAmount": the monthly level-pay amount. */
    var budgetBillingAmount = ""
    /** budgetBillingAmount under the name the level-pay unenroll message reads. */
    val amount: String get() = budgetBillingAmount
    var eligible = ""
    var electricMeters = ""
    var gasMeters = ""
    var settlementBalance = ""
}
