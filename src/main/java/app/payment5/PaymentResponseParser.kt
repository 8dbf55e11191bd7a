/*
 * Turns raw payment API responses into ApiResult values, choosing a parse path by request tag. The
 * add, set-default and delete payment-method tags share parseStatusResponse. The routing-number
 * lookup uses parseBankDetailResponse. Any other tag gives a Failure with an empty message. Both
 * parse paths go through the inherited parseResponse overload, which also receives the status
 * code.
 */
package app.payment5

import app.api2.ApiResponseParser
import app.model2.AccountData
import result.ApiResult
import app.util.ErrorHandler
import org.json.JSONObject

class PaymentResponseParser : ApiResponseParser() {

    override fun parseResponse(
        apiResponse: String, requestTag: String, statusCode:Int
    ): ApiResult<Any> {
        return when (requestTag) {
            "ADD_PAYMENT_METHOD_TAG",
            "SET_AS_DEFAULT_PAYMENT_METHOD_TAG",
            "DELETE_PAYMENT_METHOD_TAG" -> {
                parseResponse(apiResponse, statusCode) { response ->
                    this.parseStatusResponse(response)
                }
            }

            "GET_BANK_DETAIL_BY_ROUTING_NUMBER_TAG" -> {
                parseResponse(apiResponse, statusCode, this@PaymentResponseParser::parseBankDetailResponse)
            }
            else -> ApiResult.Failure("")
        }
    }

    /**
     * Fills an AccountData with only the routing number and bank name. Text that is not a JSON
     * object makes the JSONObject constructor throw, and that exception is turned into
     * ErrorHandler's result with a generic message.
     */
    private fun parseBankDetailResponse(response: String): ApiResult<Any> {
        try {
            val json = JSONObject(response)

            val account = AccountData()

            val routingId = json.optString("RoutingId")

            account.routingNumber = json.optString("RoutingNumber")

            account.bankName = json.optString("BankName")

            val stateId = json.optString("StateId")

            val cityId = json.optString("CityId")

            val createdDate = json.optString("CreatedDate")

            return ApiResult.Success(account)

        } catch (exception: Exception) {
            return ErrorHandler.handleError(exception,"Sorry, There is some error.")
        }
    }

}
