/*
 * Turns raw responses for the notification preference requests into ApiResult values, picking the
 * parse step by request tag. Both known tags go through the inherited parseResponse with the
 * status code and a per-tag function. Any other tag gives a Failure with an empty message.
 */
package app.account2

import app.account3.NotificationPreferenceData
import result.ApiResult
import app.api2.ApiResponseParser
import app.util.ErrorHandler
import org.json.JSONObject

class NotificationPreferenceParser : ApiResponseParser() {
    override fun parse(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any> {
        return when (requestTag) {
            "GET_NOTIFICATION_PREFERENCE_TAG" -> parseResponse(
                apiResponse,
                statusCode,
                ::parseGetPreferenceData
            )
            "SET_NOTIFICATION_PREFERENCE_TAG" -> parseResponse(
                apiResponse,
                statusCode,
                ::parseSuccessData
            )
            else -> ApiResult.Failure(message = "")
        }
    }

    private fun parseGetPreferenceData(apiResponse: String): ApiResult<Any> {
        return try {
            apiResponse.let { data ->
                ApiResult.Success(NotificationPreferenceData.CREATOR.fromJson(JSONObject(data)))
            }
        } catch (e: Exception) {
            // Any exception, such as a body that is not a JSON object, goes to ErrorHandler with a
            // generic message, and its result is returned in place of a Success.
            ErrorHandler.handleError(
                e,
                "Sorry, There is some error."
            )

        }
    }

    private fun parseSuccessData(apiResponse: String): ApiResult<Any> {
        return parseStatusResponse(apiResponse)
    }
}
