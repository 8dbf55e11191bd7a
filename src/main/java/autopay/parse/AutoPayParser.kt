/*
 * Turns raw auto-pay responses into ApiResult values by choosing a parse function from the request
 * tag and handing it to handleResponse with the body and code. Enroll and unenroll replies yield
 * the name of the first JSON key. Enrollment lookups yield a list parsed by
 * PaymentAccount.CREATOR. Unknown tags fail.
 */
package autopay.parse

import app.api2.ApiResponseParser
import app.util.ErrorHandler
import result.ApiResult as AppData
import org.json.JSONArray
import org.json.JSONObject
import autopay.PaymentAccount

class AutoPayParser : ApiResponseParser() {
    override fun parseResponse(
        apiResponse: String,
        requestTag: String,
        responseCode: Int
    ): AppData<Any> {
        return when (requestTag) {
            "ENROLL_AUTOPAY_TAG", "UNENROLL_AUTOPAY_TAG" -> {
                handleResponse(
                    apiResponse,
                    responseCode
                ) { response -> parseAutoPayEnrollUnEnrollData(response) }
            }

            "GET_AUTOPAY_ENROLL_TAG" -> {
                handleResponse(
                    apiResponse,
                    responseCode
                ) { response -> parseAutoPayEnrolledData(response) }
            }

            else -> {
                // An unrecognised tag fails with an empty message, and the response is never read.
                AppData.Failure("")
            }
        }
    }

    private fun parseAutoPayEnrollUnEnrollData(response: String): AppData<Any> {
        return try {
            val json = JSONObject(response)
            val iterator: Iterator<String> = json.keys()
            // Only the first key is read, and its value is ignored; an object with no keys still
            // returns Success.
            var data = ""
            if (iterator.hasNext())
                data = iterator.next()
            AppData.Success(data)
        } catch (e: Exception) {
            // Any exception, such as malformed JSON, goes to ErrorHandler, and its result is
            // returned as this parse's result.
            ErrorHandler.handleError(e, "Sorry, There is some error.")
        }
    }
    private fun parseAutoPayEnrolledData(response: String): AppData<Any> {
        return try {
            val jsonArray = JSONArray(response)
            val data = PaymentAccount.CREATOR.parseList(jsonArray)
            AppData.Success(data)
        } catch (e: Exception) {
            ErrorHandler.handleError(e, "Sorry, There is some error.")
        }
    }

}
