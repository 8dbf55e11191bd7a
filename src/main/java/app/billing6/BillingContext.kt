/*
 * Maps one payment record from JSON into a flat holder of string fields. deserialize reads each
 * key with optString, so a missing key yields "" rather than null or an exception, and it keeps
 * the whole input as text in json.
 */
package app.billing6

import org.json.JSONObject

class BillingContext {

    var paymentDocumentId: String = ""
    var executionDate: String = ""
    var amount: String = ""
    var bankAccountId: String = ""
    var bankName: String = ""
    var paymentType: String = ""
    var paymentStatus: String = ""
    var paymentSource: String = ""
    /**
     * Holds the full object text from toString, so the complete record stays available after
     * parsing.
     */
    var json: String = ""

    companion object BillingContextCreator {
        fun deserialize(obj: JSONObject): BillingContext {
            val ctx = BillingContext()

            // Keys are case-sensitive, so "PaymentDocumentID" must match the payload's spelling
            // exactly.
            ctx.paymentDocumentId = obj.optString("PaymentDocumentID")
            obj.optString("AccountID")
            obj.optString("PaymentMethodDescription")
            ctx.executionDate = obj.optString("ExecutionDate")
            ctx.amount = obj.optString("Amount")
            obj.optString("Currency")
            obj.optString("PaymentStatusID")

            ctx.bankAccountId = obj.optString("BankAccountID")
            obj.optString("PaymentCardID")
            obj.optString("CVC")
            obj.optString("PaymentCardTypeID")
            obj.optString("CardNumber")
            obj.optString("ValidFrom")
            obj.optString("ValidTo")
            obj.optString("Cardholder")
            obj.optString("Action")
            obj.optString("ContractAccountID")
            ctx.bankName = obj.optString("BankName")
            obj.optString("ReturnCode")
            obj.optString("content_Id")

            ctx.paymentType = obj.optString("PaymentType")
            ctx.paymentStatus = obj.optString("PaymentStatus")
            obj.optString("PaymentChannel")

            ctx.paymentSource = obj.optString("PaymentSource")
            ctx.json = obj.toString()

            return ctx
        }

    }
}
