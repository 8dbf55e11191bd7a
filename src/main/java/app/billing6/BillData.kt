package app.billing6

import org.json.JSONObject

/**
 * Flat string view of one bill. Every field starts as an empty string, so readers never see null.
 */
class BillData {
    var billingDays: String = ""
    var currentCharges: String = ""
    var billingPeriod: String = ""
    var totalAmountDue: String = ""
    var status: String = ""
    var isuPrintDocument: String = ""
    var dueDate: String = ""
    var statementDate: String = ""
    var json: String = ""

    /** The bill's date (its statement date), as the bill detail screen reads it. */
    val billDate: String
        get() = statementDate

    /** The total amount due, as the bill detail screen reads it. */
    val totalAmount: String
        get() = totalAmountDue

    /** The bill's print document, the invoice whose PDF is downloaded. */
    val invoiceId: String
        get() = isuPrintDocument

    /** The number of days billed. */
    val billDays: String
        get() = billingDays

    companion object BillDataCreator {
        /** deserialize under the name the bill detail screen calls. */
        fun fromJson(obj: JSONObject): BillData = deserialize(obj)

        /**
         * optString returns an empty string for a missing key. Keys are case-sensitive, and
         * DueDate and StatementDate are capitalised, unlike the rest.
         */
        fun deserialize(obj: JSONObject): BillData {
            return BillData().apply {
                billingDays = obj.optString("billingDays")
                currentCharges = obj.optString("currentCharges")
                billingPeriod = obj.optString("billingPeriod")
                totalAmountDue = obj.optString("totalAmountDue")
                status = obj.optString("status")
                obj.optString("contractAccountID")
                isuPrintDocument = obj.optString("isuPrintDocument")
                dueDate = obj.optString("DueDate")
                statementDate = obj.optString("StatementDate")
                obj.optString("DownloadStatus")
                // Keeps the whole source object as text, including keys not copied into fields.
                this.json = obj.toString()
            }
        }
    }
}
