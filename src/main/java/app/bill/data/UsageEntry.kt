/*
 * A plain holder. historyItems stays null until set, so readers see null rather than an empty list
 * before it is filled.
 */
package app.bill.data

/**
 * One bill of a BillingSummary list (CurrentBill / PreviousBill / PastBill results): its document
 * number, bill date, billing period and its viewability tiles.
 */
class UsageEntry {
    var id: String = ""
    var date: String = ""
    var billingPeriod: String = ""
    var historyItems: ArrayList<BillHistoryItem>? = null
}
