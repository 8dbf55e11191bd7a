/*
 * Parses only GET_MAINTENANCE_DATA_TAG responses, turning the JSON into an OutageResponse. Any
 * parse exception yields a Failure with serviceUnavailableMessage, and any other tag yields a
 * Failure with an empty message.
 */
package app.maintenance

import app.api2.ApiResponseParser
import result.ApiResult
import org.json.JSONObject
import outage.response.OutageResponse

class MaintenanceDataParser : ApiResponseParser() {

    override fun parseResponse(apiResponse: String, requestTag: String, apiType: Int): ApiResult<Any> {
        if (requestTag == "GET_MAINTENANCE_DATA_TAG") {
            return try {
                ApiResult.Success(OutageResponse.parse(JSONObject(apiResponse)))
            } catch (exception: Exception) {
                ApiResult.Failure(serviceUnavailableMessage())
            }
        }
        return ApiResult.Failure("")
    }
}
