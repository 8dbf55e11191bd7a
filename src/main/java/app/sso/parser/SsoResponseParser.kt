/*
 * Wraps SSO replies for the link tag and the letter-detail tag into DocumentInfo and
 * LetterDetailData objects that hold the raw reply text, with no field parsing here. Any other tag
 * yields a failure with a generic message.
 */
package app.sso.parser

import app.api2.ApiResponseParser
import app.util.ErrorHandler
import document.DocumentInfo
import ssomodel.LetterDetailData
import result.ApiResult as AppData

class SsoResponseParser : ApiResponseParser() {

    override fun parseResponse(apiResponse: String, requestTag: String, statusCode: Int): AppData<Any> {
        return when (requestTag) {
            "GET_SSO_LINK_TAG" -> parseResponse(apiResponse, statusCode) { response ->
                try {
                    // The reply string is stored unchanged in rawData, so reading its contents
                    // happens wherever DocumentInfo is used.
                    AppData.Success(DocumentInfo().apply { rawData = response })
                } catch(e: Exception) {
                    ErrorHandler.handleError(e, "Sorry, There is some error.")
                }
            }
            "GET_LETTER_DETAIL_TAG" -> parseResponse(apiResponse, statusCode) { response ->
                try {
                    AppData.Success(LetterDetailData().apply { rawData = response })
                } catch(e: Exception) {
                    ErrorHandler.handleError(e, "Sorry, There is some error.")
                }
            }
            else -> AppData.Failure("Sorry, There is some error.")
        }
    }
}
