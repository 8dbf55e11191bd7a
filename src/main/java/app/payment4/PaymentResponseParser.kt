/*
 * Routes responses by request tag. Cancel-payment and make-payment replies go to the base
 * parseResponse with parseStatusResponse, and any other tag yields a Failure with an empty
 * message.
 */
package app.payment4

import app.api2.ApiResponseParser
import result.ApiResult

class PaymentResponseParser : ApiResponseParser() {

    override fun parseResponse(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any> {
        return when (requestTag) {
            "CANCEL_PAYMENT_TAG","MAKE_PAYMENT_TAG" -> {
                parseResponse(apiResponse, statusCode, ::parseStatusResponse)
            }
            else -> ApiResult.Failure("")
        }
    }
}
