/*
 * Turns raw API responses into typed results, choosing how to read each one by its request tag.
 * The extension lookup builds arrangement data from the first entry of the "results" array inside
 * "d". The final submission yields only an enrolled flag. Each branch hands a lambda to the
 * inherited parseResponse, and any exception inside it goes to ErrorHandler, whose return value
 * becomes the result.
 */
package app.payment.parser

import app.api2.ApiResponseParser
import result.ApiResult
import app.payment.DeferralResponse
import app.payment.PaymentArrangementData
import app.payment.PaymentPlanEnrolledData
import app.util.ErrorHandler
import org.json.JSONObject

class PaymentExtensionParser : ApiResponseParser() {

    override fun parseTaggedResponse(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any>{
        if (requestTag == "GET_PAYMENT_EXTENSION_TAG") {
            return parseResponse(apiResponse, statusCode, { jsonStr ->
                try {
                    val extensionData = PaymentArrangementData()
                    val jsonObject = JSONObject(jsonStr)
                    val jDObj = jsonObject.optJSONObject("d")
                    val jsonArray = jDObj.optJSONArray("results")

                    // With a missing or empty results array, the data object is returned with its
                    // fields unset.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        extensionData.deferralResponse = DeferralResponse.fromJson(jsonArray.optJSONObject(0))
                        // Keeps the first result's JSON text alongside its parsed form.
                        extensionData.rawResponse = jsonArray.optJSONObject(0).toString();
                    }

                    ApiResult.Success(extensionData)
                } catch (e: Exception) {
                    ErrorHandler.handleError(e, "Sorry, There is some error.")
                }
            })
        }
        else if (requestTag == "GET_FINAL_PAYMENT_EXTENSION_TAG") {
        return parseResponse(apiResponse, statusCode, { jsonStr ->
            try {
                val extensionData = PaymentPlanEnrolledData()
                val jsonObject = JSONObject(jsonStr)
                 // optInt gives 0 when ResultCode is absent or not numeric, so such replies also
                 // count as enrolled.
                 if (jsonObject.optInt("ResultCode") == 0) {
                    extensionData.isEnrolled = true;
                }
                else{
                    extensionData.isEnrolled = false;
                }
                ApiResult.Success(extensionData)
            } catch (e: Exception) {
                ErrorHandler.handleError(e, "Sorry, There is some error.")
            }
        })
    }
        // Any tag other than the two above ends here as a failure with an empty message.
        return ApiResult.Failure("")
    }
}
