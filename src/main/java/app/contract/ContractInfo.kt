/*
 * Turns one contract JSON object into a holder whose two fields are filled by the companion's
 * fromJson. Keys that are missing or null come back from optString as empty strings, so a parsed
 * object always has non-null fields.
 */
package app.contract

import org.json.JSONObject

class ContractInfo {

    var contractAccount = ""

    /** The customer's status for the created contract, reported with the transfer submission. */
    var customerStatus = ""

    companion object {

        /**
         * Starts from a fresh instance and uses its with scope, so the bare assignments below set
         * that instance's fields and the final this returns it.
         */
        fun fromJson(json: JSONObject): ContractInfo = with(ContractInfo()) {

            val contract = json.optString("Contract")
            val installation  = json.optString("Installation")
            val compCode  = json.optString("CompCode")
            val division   = json.optString("Division")
            val actdeterid  = json.optString("Actdeterid")
            val jointInvoice  = json.optString("JointInvoice")
            val reqAmount  = json.optString("ReqAmount")
            // Key lookup is case-sensitive, so the payload must spell ContAcct exactly as written;
            // otherwise contractAccount stays an empty string.
            contractAccount  = json.optString("ContAcct")
            // Read from the same object as the account, so a payload without CustomerStatus yields
            // an empty status, not null.
            customerStatus = json.optString("CustomerStatus")
            val reqReason  = json.optString("ReqReason")
            val currency  = json.optString("Currency")
            val currencyIso   = json.optString("CurrencyIso")
            val startDate  = json.optString("StartDate")
            val returnDate  = json.optString("ReturnDate")
            val securitynumber  = json.optString("Securitynumber")
            val createService  = json.optString("CreateService")
            val orderindex  = json.optString("Orderindex")
            val formatCol  = json.optString("FormatCol")
            val textLine  = json.optString("TextLine")
            val rateCategory   = json.optString("RateCategory")
            val waiverReason   = json.optString("WaiverReason")
            val contentId   = json.optString("content_Id")

            this
        }


    }
}
