/*
 * Turns raw responses for two request tags into ApiResult values. It picks a parse function for
 * the tag and lets the inherited parseResponse apply it along with the status code. Any other tag
 * yields a Failure.
 */
package app.selvania

import account.AccountResponse
import app.api2.ApiResponseParser
import app.util.ErrorHandler
import result.ApiResult as AppData
import org.json.JSONObject

class SelvaNiaParser : ApiResponseParser() {
    override fun parse(apiResponse: String, requestTag: String, statusCode: Int): AppData<Any> {
        when {
            // The false argument makes the tag match case-sensitive, so a tag differing only in
            // case falls to the Failure branch.
            requestTag.equals("GET_LEVEL_PAY_DATA_TAG", false) ->
                return parseResponse(apiResponse, statusCode, ::parseSelvaNiaData)
            requestTag.equals("ENROLLED_UNENROLLED_LEVEL_PAY_TAG", false) ->
                return parseResponse(apiResponse, statusCode, ::parseEnrollUnEnrolledResponse)
            else -> return AppData.Failure("")
        }
    }


    /**
     * Any exception from parsing the JSON or from AccountResponse.fromJson is not thrown on; it
     * becomes ErrorHandler's result with a generic message.
     */
    private fun parseSelvaNiaData(response: String): AppData<Any> {
        return try {
            AppData.Success(AccountResponse.fromJson(JSONObject(response)))
        } catch (ise: Exception) {
            ErrorHandler.handleError(ise, "Sorry, There is some error.")
        }
    }

    private fun parseEnrollUnEnrolledResponse(response: String): AppData<Any> {
        return try {
            AppData.Success(Unit)
        } catch (ise: Exception) {
            ErrorHandler.handleError(ise, "Sorry, There is some error.")
        }
    }
}
