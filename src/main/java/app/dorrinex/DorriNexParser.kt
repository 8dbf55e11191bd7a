/*
 * Turns each raw response body into an AppData result, reading it by request tag: the enroll call
 * yields its PaymentToken, the enrollment lookup yields BillingAccount.parseList's list, the
 * unenroll call yields the object's first key, and the resend call yields an empty string. Each
 * branch passes its reader as a lambda to the inherited two-argument parseResponse, and any
 * exception inside the lambda goes to ErrorHandler with one fixed message. An unknown tag gives a
 * Failure.
 */
package app.dorrinex

import app.api2.ApiResponseParser
import app.billing5.BillingAccount
import result.ApiResult as AppData
import app.util.ErrorHandler
import org.json.JSONArray
import org.json.JSONObject

class DorriNexParser : ApiResponseParser() {

    override fun parseResponse(apiResponse: String, requestTag: String, statusCode: Int): AppData<Any?> {
        return when (requestTag) {
            "ENROLL_DORRINEX_TAG" -> {

                parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val jsonObject = JSONObject(response)
                        // A missing PaymentToken does not throw, so the call still ends as
                        // Success.
                        val paymentToken = jsonObject.optString("PaymentToken")
                        AppData.Success(paymentToken)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "GET_DORRINEX_ENROLL_TAG" ->

                parseResponse(apiResponse, statusCode) { response ->
                    try {
                        // The body must be a top-level JSON array; an object or malformed text
                        // throws and reaches the catch.
                        val jsonArray = JSONArray(response)
                        val data = BillingAccount.parseList(jsonArray)
                        AppData.Success(data)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            "UNENROLL_DORRINEX_TAG" ->

                parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val jsonObject = JSONObject(response)
                        var data = ""
                        val keys = jsonObject.keys()
                        // Only the first key from the iterator is kept, and an empty object still
                        // succeeds with the initial value.
                        if (keys.hasNext()) data = keys.next()

                        AppData.Success(data)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            "RESEND_TEXT_CONFIRMATION_TAG" ->

                parseResponse(apiResponse, statusCode) { response ->
                    try {
                        // The body is not read here; any response that parseResponse passes in
                        // becomes success with an empty string.
                        AppData.Success("")
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            else -> AppData.Failure("")
        }
    }


}
