/*
 * Turns a raw answer into an ApiResult according to the request tag. Each known tag hands the data
 * part to a converter through the inherited parseResponse, and any other tag gives a Failure with
 * an empty message. List answers go through parseList, and every converter that can throw passes
 * the exception to ErrorHandler with one fixed message.
 */
package commonapi

import app.api2.ApiResponseParser
import app.bill.data.BillingSummary
import app.billing3.AccountBalance
import app.billing3.LastPaymentHistoryData
import app.model2.PaymentMethod
import app.util.ErrorHandler
import billing.GeneratePaymentusTokenResponse
import billing.PaymentusInteractionResponse
import currentbill.BillPDFData
import org.json.JSONArray
import org.json.JSONObject
import result.ApiResult

/**
 * Parses the answers of the requests sent through [AddressProfile] and of the Paymentus, bill
 * summary and bill PDF requests that go through the same repository.
 */
class AddressProfileParser : ApiResponseParser() {

    override fun parseResponse(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any?> {
        return when (requestTag) {
            "GET_PAYMENT_PROFILES_TAG" -> parseResponse(apiResponse, statusCode) { data ->
                parseList(data) { PaymentMethod.fromJson(it) }
            }
            "GET_ACCOUNT_BALANCE_TAG" -> parseResponse(apiResponse, statusCode) { data ->
                parseList(data) { AccountBalance.fromJson(it) }
            }
            "GET_LAST_PAYMENT_HISTORY_TAG" -> parseResponse(apiResponse, statusCode) { data ->
                parseList(data) { LastPaymentHistoryData(it.toString()) }
            }
            "GENERATE_PAYMENTUS_TOKEN_TAG" -> parseResponse(apiResponse, statusCode) { data ->
                try {
                    // Data is either the redirect URL itself or an object holding it.
                    val url = if (data.trim().startsWith("{")) JSONObject(data).optString("URL") else data
                    ApiResult.Success(GeneratePaymentusTokenResponse(url))
                } catch (e: Exception) {
                    // ErrorHandler's result becomes this tag's answer in place of a Success.
                    ErrorHandler.handleError(e, "Sorry, There is some error.")
                }
            }
            "CREATE_PAYMENTUS_INTERACTION_TAG" -> parseResponse(apiResponse, statusCode) { data ->
                ApiResult.Success(PaymentusInteractionResponse(data))
            }
            "GET_BILL_PDF_DATA_TAG" -> parseResponse(apiResponse, statusCode) { data ->
                try {
                    val json = JSONObject(data)
                    // Missing keys give a Status of 0 and an empty InvoiceId instead of an error.
                    ApiResult.Success(BillPDFData(json.optInt("Status"), json.optString("InvoiceId")))
                } catch (e: Exception) {
                    ErrorHandler.handleError(e, "Sorry, There is some error.")
                }
            }
            "GET_BILL_SUMMARY_DATA_TAG" -> parseResponse(apiResponse, statusCode) { data ->
                try {
                    ApiResult.Success(BillingSummary.parse(JSONObject(data)))
                } catch (e: Exception) {
                    ErrorHandler.handleError(e, "Sorry, There is some error.")
                }
            }
            else -> ApiResult.Failure("")
        }
    }

    private fun <T> parseList(data: String, item: (JSONObject) -> T): ApiResult<Any?> {
        return try {
            // Data that is not a JSON array throws here and ends up in ErrorHandler.
            val array = JSONArray(data)
            val list = ArrayList<T>()
            for (i in 0 until array.length()) {
                // An entry that is not an object becomes an empty JSONObject, so the list keeps
                // one item per array slot: [{...}, 5] gives two items, the second built from {}.
                list.add(item(array.optJSONObject(i) ?: JSONObject()))
            }
            ApiResult.Success(list)
        } catch (e: Exception) {
            ErrorHandler.handleError(e, "Sorry, There is some error.")
        }
    }
}
