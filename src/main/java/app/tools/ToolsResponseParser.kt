/*
 * Parses the tools responses. The data request and the enrol and unenrol requests all pass through
 * handleResponse to parseToolsData, which builds a BillData holding the affected authorizations
 * and the third parties.
 */
package app.tools

import app.api2.ApiResponseParser
import result.ApiResult
import app.thirdparty.BillData
import app.thirdparty.ThirdPartyAuthorization
import app.thirdparty.ThirdPartyAuthorizationDetail
import app.util.ErrorHandler
import org.json.JSONObject

class ToolsResponseParser : ApiResponseParser() {
    override fun parseResponse(
        apiResponse: String,
        requestTag: String,
        responseCode: Int
    ): ApiResult<Any> {
        // Only the tools requests' tags are parsed; any other tag yields a Failure with an empty
        // message.
        return when (requestTag) {
            "GET_TOOLS_DATA_TAG" -> handleResponse(
                apiResponse,
                responseCode,
                ::parseToolsData
            )
            // Enrolment and unenrolment answer with the account's tools lists as they now stand.
            "ENROLL_TOOL_TAG", "UNENROLL_TOOL_TAG" -> handleResponse(apiResponse, responseCode, ::parseToolsData)
            else -> ApiResult.Failure("")
        }
    }

    /**
     * Missing arrays leave their lists empty; malformed JSON, or an array element that is not an
     * object, throws, and the catch returns ErrorHandler's result instead of a partly filled
     * BillData.
     */
    private fun parseToolsData(response: String): ApiResult<Any> {
        return try {
            val json = JSONObject(response)
            val data = BillData()
            val affectedAuthorizations = arrayListOf<ThirdPartyAuthorizationDetail>()
            val thirdParties = arrayListOf<ThirdPartyAuthorization>()

            // Each element goes through ThirdPartyAuthorizationDetail.fromJson in array order, so
            // the list keeps the response's order.
            json.optJSONArray("AffectedAuthorizations")?.let {
                for (index in 0 until it.length()) {
                    val item = it.getJSONObject(index)
                    affectedAuthorizations.add(ThirdPartyAuthorizationDetail.fromJson(item))
                }
            }
            json.optJSONArray("ThirdParties")?.let {
                for (index in 0 until it.length()) {
                    val item = it.getJSONObject(index)
                    thirdParties.add(ThirdPartyAuthorization.fromJson(item))
                }
            }

            // Both lists are set even when they are empty.
            data.run {
                this.affectedAuthorizations = affectedAuthorizations
                this.thirdParties = thirdParties
            }

            ApiResult.Success(data)
        } catch (e: Exception) {
            ErrorHandler.handleError(e, "Sorry, There is some error.")
        }
    }
}
