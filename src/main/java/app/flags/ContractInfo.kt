/*
 * Turns one JSON object into a ContractInfo that holds only the contract account string, read
 * through the companion parse factory.
 */
package app.flags

import org.json.JSONObject

class ContractInfo {
    /**
     * Stays empty until parse assigns it, and also stays empty when the JSON has no ContAcct key,
     * because optString falls back to an empty string.
     */
    var contAcct = ""

    companion object {
        /**
         * Each call builds a fresh instance, so callers never share state through the result.
         */
        fun parse(json: JSONObject): ContractInfo {
            val result = ContractInfo()
            // Only the contract account is kept; the other fields are read and dropped.
            json.optString("Contract")
            json.optString("Installation")
            json.optString("CompCode")
            json.optString("Division")
            json.optString("Actdeterid")
            json.optString("JointInvoice")
            json.optString("ReqAmount")
            result.contAcct = json.optString("ContAcct")
            json.optString("ReqReason")
            json.optString("Currency")
            json.optString("CurrencyIso")
            json.optString("StartDate")
            json.optString("ReturnDate")
            json.optString("Securitynumber")
            json.optString("CreateService")
            json.optString("Orderindex")
            json.optString("FormatCol")
            json.optString("TextLine")
            json.optString("RateCategory")
            json.optString("WaiverReason")
            json.optString("content_Id")

            return result
        }
    }

}
