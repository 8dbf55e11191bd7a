/*
 * Turns the raw text of billing and payment replies into result objects, choosing a parser by the
 * request tag. parseResponse sends each of four known tags to a private method through the base
 * class's parseResponse overload, which is given the reply, the status code and a lambda that
 * takes a string. Any other tag yields a Failure at once. Each private method builds a list of
 * models and returns it as Success. Any exception while parsing goes to ErrorHandler.handleError
 * with one shared message, and its return value becomes the result, so a malformed reply is not
 * thrown out of the parser.
 */
package billing

import app.bill.data.BillHistoryItem
import app.util.ErrorHandler
import app.billing6.BillData
import app.billing6.BillingContext
import app.billing6.PaymentRecord
import result.ApiResult as AppData
import app.api2.ApiResponseParser
import org.json.JSONArray
import org.json.JSONObject

class BillingResponseParser : ApiResponseParser() {
    override fun parseResponse(apiResponse: String, requestTag: String, statusCode: Int): AppData<Any> {
        // Tags are matched exactly: "GET_PAYMENT_HISTORY_TAG" goes to parsePaymentHistoryResponse,
        // while an unknown or differently spelled tag falls to the Failure branch without any
        // parsing.
        return when (requestTag) {
            "GET_PAYMENT_ACTIVITY_TAG" -> parseResponse(apiResponse, statusCode) { parsePaymentActivityResponse(it) }
            "GET_PAYMENT_HISTORY_TAG" -> parseResponse(apiResponse, statusCode) { parsePaymentHistoryResponse(it) }
            "GET_BILLING_HISTORY_TAG" -> parseResponse(apiResponse, statusCode) { parseBillingHistoryResponse(it) }
            "GET_BILLING_HISTORY_DETAIL_TAG" -> parseResponse(apiResponse, statusCode) { parseBillingHistoryDetail(it) }
            else -> AppData.Failure("")
        }
    }

    /**
     * This method is used to create the billdata list from response
     * @param response response of the billing history
     * @return result holding the list of bill data
     */
    private fun parseBillingHistoryResponse(response: String): AppData<Any> {
        try {
            val bills = ArrayList<BillData>()
            // The reply must be a top-level JSON array; an object or other text makes this
            // constructor throw a JSONException, which is caught below, and an empty array gives
            // an empty list.
            val billArray = JSONArray(response)
            for (i in 0 until billArray.length()) {
                // optJSONObject returns null for an entry that is not an object, and that null is
                // what BillData.deserialize receives.
                val billData = billArray.optJSONObject(i)
                bills.add(BillData.deserialize(billData))
            }
            return AppData.Success(bills)
        } catch (e: Exception) {
            return ErrorHandler.handleError(e, "Sorry, There is some error.")
        }
    }

    /**
     * This method will create the payment history list from response
     */
    private fun parsePaymentHistoryResponse(response: String): AppData<Any> {
        try {
            val paymentRecords = ArrayList<PaymentRecord>()
            val recordsArray = JSONArray(response)
            for (i in 0 until recordsArray.length()) {
                // A non-object entry gives null here, and the optString calls on it then throw,
                // which ends the whole parse in the catch.
                val recordJson = recordsArray.optJSONObject(i)
                val paymentRecord = PaymentRecord()
                // optString gives an empty string for a missing key, so a record lacking a field
                // is still added with that field empty; the amount is kept as text, not parsed as
                // a number.
                paymentRecord.postingDate = recordJson.optString("PaymentPostingDate")
                paymentRecord.paymentStatus = recordJson.optString("PaymentStatus")
                paymentRecord.paymentSource = recordJson.optString("PaymentSource")
                paymentRecord.amount = recordJson.optString("PaymentAmount")
                paymentRecord.paymentType = recordJson.optString("PaymentType")

                paymentRecords.add(paymentRecord)
            }
            return AppData.Success(paymentRecords)
        } catch (e: Exception) {
            return ErrorHandler.handleError(e, "Sorry, There is some error.")
        }
    }

    /**
     * This method is used to create Payment activity list from response
     */
    private fun parsePaymentActivityResponse(response: String): AppData<Any> {
        try {
            val paymentContext = ArrayList<BillingContext>()
            val resultsArray = JSONArray(response)
            for (i in 0 until resultsArray.length()) {
                val contextObj = resultsArray.optJSONObject(i)
                val billingContext = BillingContext.deserialize(contextObj)
                paymentContext.add(billingContext)
            }
            return AppData.Success(paymentContext)
        } catch (e: Exception) {
            return ErrorHandler.handleError(e, "Sorry, There is some error.")
        }
    }

    /**
     * Unlike the other parsers, this one expects a JSON object whose "results" array holds the
     * rows. A missing or empty array returns Success with an empty list, while text that is not an
     * object throws and is caught.
     */
    private fun parseBillingHistoryDetail(response: String): AppData<Any> {
        try {
            val billingHistoryModelList = ArrayList<BillHistoryItem>()
            val jsonObject = JSONObject(response)
            val resArray = jsonObject.optJSONArray("results")
            if (resArray != null && resArray.length() > 0) {
                for (i in 0 until resArray.length()) {
                    val billHistoryModel = BillHistoryItem.fromJson(resArray.optJSONObject(i))
                    billingHistoryModelList.add(billHistoryModel)
                }
            }
            return AppData.Success(billingHistoryModelList)
        } catch (e: Exception) {
            return ErrorHandler.handleError(e, "Sorry, There is some error.")
        }
    }
}
