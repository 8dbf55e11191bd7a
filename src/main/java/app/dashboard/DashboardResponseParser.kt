/*
 * Turns raw dashboard API responses into typed results, chosen by request tag. Each known tag
 * passes the text and i to the inherited parseResponse together with its own JSON parser function.
 */
package app.dashboard

import app.api2.ApiResponseParser
import app.billing2.BillDashboard
import app.billing2.NotificationResponse
import app.util.ErrorHandler
import result.ApiResult
import org.json.JSONObject

class DashboardResponseParser : ApiResponseParser() {
    override fun parse(apiResponse: String, requestTag: String, i: Int): ApiResult<Any> {
            return when (requestTag) {
                "GET_DASHBOARD_DATA_TAG" ->
                    parseResponse(apiResponse, i, ::parseDashboardData)
                "GET_USER_NOTIFICATION_TAG" ->
                    parseResponse(apiResponse, i, ::parseNotificationData)
                else -> ApiResult.Failure("")
            }
    }

    private fun parseDashboardData(response: String): ApiResult<Any> {
        // Any exception from the JSON text or from BillDashboard.parse is caught here, so a
        // malformed body becomes ErrorHandler's result rather than a crash.
        return try {
            ApiResult.Success(BillDashboard.parse(JSONObject(response)))
        } catch (e: Exception) {
            ErrorHandler.handleError(e, "Sorry, There is some error.")
        }
    }

    private fun parseNotificationData(response: String): ApiResult<Any> {
        return try {
            ApiResult.Success(NotificationResponse.fromJson(JSONObject(response)))
        } catch (e: Exception) {
            ErrorHandler.handleError(e, "Sorry, There is some error.")
        }
    }
}
