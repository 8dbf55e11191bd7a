/*
 * Every part starts with a value: an empty flag and freshly built ExtensionPlanParser objects, so
 * readers need no null checks.
 */
package app.payment

import java.io.Serializable

/**
 * One eligible payment extension (EligiblePaymentExtensions result): its past-due flag and the
 * past-due and full-balance extension items.
 */
class EligibleExtensionData : Serializable {
    var pastDueFlag: String = ""
    var pastDue: ExtensionPlanParser = ExtensionPlanParser()
    var fullBal: ExtensionPlanParser = ExtensionPlanParser()
}
