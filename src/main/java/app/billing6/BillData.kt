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

    companion object BillDataCreator {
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
