/*
 * Turns raw JSON API responses into ApiResult values for an ApiParser. A call to parse runs down a
 * chain of open steps: parseResponse, parseByTag, parseTaggedResponse, then parseMessage, which
 * ends in the three-argument parseResponse. That method walks the envelope in order: status_code,
 * then responsestatus, then result.Status. It either hands the payload text to the caller's
 * success lambda or builds a Failure, and every result it returns carries the HTTP response code
 * in statusCode. Error text comes from getErrorMessage and its siblings, which prefer string
 * resources and fall back to built-in English wording when the resource is blank.
 */
package app.api2

import result.ApiResult
import com.pelnelio.sdgeemr.R
import parser.ApiParser
import org.json.JSONObject
import app.util2.SessionUtils
import app.util2.hasText

abstract class ApiResponseParser : ApiParser {

    /**
     * Parses a response by its request tag. Subclasses override this or one of the names it hands
     * on to (parseResponse, parseByTag, parseTaggedResponse, parseMessage); the last reads the
     * envelope and passes the data through as text.
     */
    override fun parse(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any?> =
        parseResponse(apiResponse, requestTag, statusCode)

    /**
     * Overriding any step of the chain replaces it and every default step after it, so a subclass
     * only needs to override the step whose name it uses.
     */
    open fun parseResponse(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any?> =
        parseByTag(apiResponse, requestTag, statusCode)

    open fun parseByTag(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any?> =
        parseTaggedResponse(apiResponse, requestTag, statusCode)

    open fun parseTaggedResponse(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any?> =
        parseMessage(apiResponse, requestTag, statusCode)

    /**
     * Default end of the chain: the payload string is wrapped unchanged in a Success, so callers
     * get text, not a parsed object.
     */
    open fun parseMessage(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any?> =
        parseResponse(apiResponse, statusCode) { ApiResult.Success(it) }

    /**
     * Example: status_code 200, responsestatus 1 and result {Status:1, Data:"x", Message:"ok"}
     * with responseCode 200 give success("x"), with statusCode 200, status 1 and statusMessage
     * "ok". Any exception, including malformed JSON or one thrown by success, is caught below.
     */
    fun <T> parseResponse(
        response: String,
        responseCode: Int,
        success: (data: String) -> ApiResult<T>
    ): ApiResult<T> {
        return try {
            val json = JSONObject(response.toString())
            // A missing status_code reads as 0, so such a body takes the non-200 branch.
            val statusCode = json.optInt("status_code", 0)
            if (statusCode == 200) {
                // responsestatus must be present and equal 1; anything else goes to the
                // error-object lookup further down.
                if (json.has("responsestatus") && json.optInt("responsestatus", -1) == 1) {
                    if (json.has("result")) {
                        val result = json.optJSONObject("result")
                        if (result != null) {
                            if (result.has("Status") && result.optInt("Status") == 1) {
                                // A blank or absent Data field falls back to passing the whole
                                // result object, serialized as text, to success.
                                val apiResult = if (result.has("Data") && (result.optString("Data")).hasText()) {
                                    success(result.optString("Data"))
                                } else {
                                    success(json.optString("result"))
                                }

                                apiResult.statusCode = responseCode
                                apiResult.status = result.optInt("Status")

                                // Only a Success gets Message as statusMessage; a Failure returned
                                // by success keeps its own text.
                                if (apiResult is ApiResult.Success) {
                                    apiResult.statusMessage = result.optString("Message")
                                }

                                apiResult
                            } else {
                                // Status is missing or not 1: the server's Message becomes the
                                // failure text, and Status (0 if absent) is copied onto it.
                                val f = if (result != null) {
                                    ApiResult.Failure(result.optString("Message"))
                                } else {
                                    ApiResult.Failure("Sorry, There is some error.")
                                }
                                f.statusCode = responseCode
                                f.status = result.optInt("Status")

                                f
                            }

                        } else {
                            ApiResult.Failure("Sorry, There is some error.").apply {
                                this.statusCode = responseCode
                            }
                        }
                    } else {
                        ApiResult.Failure("Sorry, There is some error.").apply {
                            this.statusCode = responseCode
                        }
                    }
                } else {
                    // Envelope status is 200 but responsestatus is not 1: Message from an error
                    // object is preferred, then from a result object; without either, the generic
                    // apology stays.
                    var f = ApiResult.Failure("Sorry, There is some error.")

                    if (json.has("error")) {
                        val result = json.optJSONObject("error")
                        if (result != null)
                            f = ApiResult.Failure(result.optString("Message"))
                    } else if (json.has("result")) {
                        val result = json.optJSONObject("result")
                        if (result != null)
                            f = ApiResult.Failure(result.optString("Message"))
                    }

                    f.statusCode = responseCode
                    f

                }
            } else {
                // For a 4xx code, an error object's Message is used, otherwise the text for the
                // code. Any other code maps through getErrorMessage.
                if (responseCode in 400..499) {
                    var f = ApiResult.Failure("Sorry, There is some error.")

                    if (json.has("error")) {
                        val result = json.optJSONObject("error")
                        if (result != null)
                            f = ApiResult.Failure(result.optString("Message"))
                    } else {
                        f = ApiResult.Failure(getErrorMessage(responseCode))
                    }

                    f.statusCode = responseCode
                    f
                } else {
                    val f = ApiResult.Failure(getErrorMessage(responseCode))
                    f.statusCode = responseCode
                    f
                }
            }
        } catch (e: Exception) {
            // Parse failures are mapped by HTTP code alone; for example, 103 gives the timeout
            // text.
            val m = getErrorMessage(responseCode)
            val f = ApiResult.Failure(m)
            f.statusCode = responseCode
            f
        }
    }


    /** parseResponse under the names some subclasses call it by. */
    fun <T> handleResponse(
        response: String,
        responseCode: Int,
        success: (data: String) -> ApiResult<T>
    ): ApiResult<T> = parseResponse(response, responseCode, success)

    fun <T> parseApiResponse(
        response: String,
        responseCode: Int,
        success: (data: String) -> ApiResult<T>
    ): ApiResult<T> = parseResponse(response, responseCode, success)

    /**
     * Reads top-level Status and Message into SuccessData and always returns a Success. It has no
     * try block, so malformed JSON throws JSONException to the caller.
     */
    fun parseStatusResponse(
        response: String
    ): ApiResult<SuccessData> {
        val data = SuccessData()
        val json = JSONObject(response.toString())
        data.status = json.optString("Status") ?: "0"
        data.message = json.optString("Message") ?: ""
        return ApiResult.Success(data)
    }


    // 102: no network connection, 103: request timed out
    override fun getErrorMessage(code: Int) : String{
        // Every code other than 102 and 103, 4xx and 5xx included, gets the service-unavailable
        // text.
        return when (code) {
            102 -> {
                val msg = SessionUtils.Helpers.getStringRes(R.string.ML_NO_INTERNET)
                if (msg.hasText()) {
                    msg
                } else "Seems like there is a problem with your internet connection. Check your network and try again."
            }
            103 -> {
                val msg = SessionUtils.Helpers.getStringRes(R.string.ML_REQUEST_TIME_OUT)
                if (msg.hasText()) {
                    msg
                } else "You request is taking too much time, please try after again later."
            }
            else              -> serviceUnavailableMessage()
        }
    }

    override fun timeoutMessage(): String {
        val msg = SessionUtils.Helpers.getStringRes(R.string.ML_REQUEST_TIME_OUT)
        return if (msg.hasText()) {
            msg
        } else "You request is taking too much time, please try after again later."
    }


    override fun serviceUnavailableMessage(): String {
        val msg = SessionUtils.Helpers.getStringRes(R.string.ML_SERVICE_UNAVAILABLE)
        return if (msg.hasText()) {
            msg
        } else "We apologize for the inconvenience but the service is currently unavailable, please try again later."
    }
}
