/*
 * Both fields default to empty strings, and getDate returns maxEndDate unchanged, so an unset item
 * gives an empty date.
 */
package app.payment

import java.io.Serializable

/**
 * One PastDue / FullBal extension entry: its dunning lock reason and the latest date it can be
 * extended to.
 */
class ExtensionPlanItem : Serializable {
    var dunningLockReason: String = ""
    var maxEndDate: String = ""

    /** The plan's latest end date (yyyyMMdd), under the name the extension date picker reads to cap its range. */
    fun getDate(): String = maxEndDate
}
