/*
 * Turns outage API responses into OutageData or ReportOutageResponseData. parse first checks the
 * request code against BaseApiService.UNAUTHORIZED_CODES. On a match it returns a Failure carrying
 * that code without reading the body. Otherwise the request tag picks the model parser, and an
 * exception while parsing is passed to ErrorHandler.handleError, whose result is returned. An
 * unknown tag returns a Failure carrying the request code.
 */
package outage3

import app.api2.ApiResponseParser
import app.model4.OutageData
import app.model4.ReportOutageResponseData
import app.network2.BaseApiService
import app.util.ErrorHandler
import result.ApiResult
import org.json.JSONObject

class OutageResponseParser : ApiResponseParser() {

    override fun parse(apiResponse: String, requestTag: String, requestCode: Int): ApiResult<Any> {
        // Responses with one of these codes are rejected without parsing the body
        return if (BaseApiService.UNAUTHORIZED_CODES.contains(requestCode)) {
            ApiResult.Failure("Sorry, There is some error.").apply {
                code = requestCode
            }
        } else {
            return when (requestTag) {
                "GET_OUTAGE_DATA_TAG" -> {
                    try {
                        // If the body is not a JSON object, JSONObject throws, so the handleError
                        // branch is used.
                        val outageData = OutageData.parse(JSONObject(apiResponse))
                        ApiResult.Success(outageData)
                    } catch (ex: Exception) {
                        ErrorHandler.handleError(ex, "Sorry, There is some error.")
                    }
                }
                "REPORT_OUTAGE_TAG" -> {
                    try {
                        val reportOutageResponseData = ReportOutageResponseData.parse(JSONObject(apiResponse))
                        ApiResult.Success(reportOutageResponseData)
                    } catch (ex: Exception) {
                        ErrorHandler.handleError(ex, "Sorry, There is some error.")
                    }
                }
                else -> ApiResult.Failure("Sorry, There is some error.").apply {
                    code = requestCode
                }
            }
        }
    }

}
