/*
 * An implementation turns a raw body, the tag of the request that produced it and the HTTP code
 * into an ApiResult. It also supplies the user texts for coded, timeout and unavailable failures.
 */
package parser

import result.ApiResult

/**
 * Turns a response body into an [ApiResult]; implemented by app.api2.ApiResponseParser.
 */
interface ApiParser {

    /** Parses the body of the response to the request tagged [tag], received with HTTP [code]. */
    fun parse(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any?>

    /** Message for a failure with transport or HTTP [code]. */
    fun getErrorMessage(code: Int): String

    fun timeoutMessage(): String

    fun serviceUnavailableMessage(): String
}
