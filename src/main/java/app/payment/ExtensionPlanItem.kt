package app.payment

import java.io.Serializable

/**
 * One PastDue / FullBal extension entry: its dunning lock reason and the latest date it can be
 * extended to.
 */
class ExtensionPlanItem : Serializable {
    var dunningLockReason: String = ""
    var maxEndDate: String = ""
}
