/*
 * Parses responses by request tag: only "TAG_BASE64_DATA" succeeds, with the raw response string
 * unchanged, and any other tag fails with a fixed message.
 */
package app.parsing

import app.api2.ApiResponseParser
import result.ApiResult

class DataResponseParser : ApiResponseParser() {

    override fun parseResponse(
        apiResponse: String,
        requestTag: String,
        i: Int
    ): ApiResult<Any?> {
        if (requestTag == "TAG_BASE64_DATA") {
            return ApiResult.Success(apiResponse)
        }
        return ApiResult.Failure("Sorry, There is some error.")
    }
}
