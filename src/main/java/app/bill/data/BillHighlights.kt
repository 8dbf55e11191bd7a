/*
 * A plain holder of the bill highlights with a nested row type. items stays null until filled, so
 * readers must handle null as well as an empty list. Every scalar field starts as an empty string,
 * false or 0.
 */
package app.bill.data

/**
 * The current bill highlights of the dashboard (currentBillHighlights): one row per charge
 * provider, the bill date and whether the highlights are suppressed.
 */
class BillHighlights {

    var items: ArrayList<HighlightItem>? = null
    var isCcaMobileImageExist: Boolean = false
    var billDate: String = ""
    var isSuppressed: Boolean = false

    /**
     * One charge row (CurrentBillDetails entry).
     */
    class HighlightItem {
        var providerName: String = ""
        var description: String = ""
        var seq: Int = 0
        var toolTip: String = ""
        var amount: String = ""
        var colorCode: String = ""
        var imagePath: String = ""
        var isCcaElecGen: Boolean = false
        var hasCcaImage: Boolean = false
        var progressBarValue: Int = 0
    }
}
