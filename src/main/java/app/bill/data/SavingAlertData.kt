/*
 * expanded is view state rather than server data; it starts false, so every row begins collapsed.
 */
package app.bill.data

/**
 * One bill message (BillMessages entry): its code, title, text and location, and whether its row
 * is shown expanded.
 */
class SavingAlertData {
    var code: String = ""
    var title: String = ""
    var message: String = ""
    var location: String = ""
    var expanded: Boolean = false
}
