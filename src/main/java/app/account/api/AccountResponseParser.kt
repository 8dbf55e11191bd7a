/*
 * Turns raw account response strings into ApiResult values, choosing a parse step by request tag
 * and passing the status code through handleResponse. Status-only tags share parseStatusResponse.
 * The service-address tag reads ServiceAccount entries from an object's "AccountList" array, and
 * the validation tag expects a top-level array of AccountItem entries.
 */
package app.account.api

import account.AccountItem
import serviceaccount.ServiceAccount
import app.api2.ApiResponseParser
import result.ApiResult
import app.util.ErrorHandler
import org.json.JSONArray
import org.json.JSONObject

/**
 * Routes account-related API payloads to the appropriate parsing helpers.
 */
class AccountResponseParser : ApiResponseParser() {

    override fun parseResponse(
        apiResponse: String,
        requestTag: String,
        statusCode: Int
    ): ApiResult<Any> {
        // Tags must match exactly, including case; any other tag falls to the else branch and
        // yields a Failure with an empty message.
        return when (requestTag) {
            "UPDATE_MAILING_ADDRESS_TAG" -> {
                handleResponse(apiResponse, statusCode, this::parseStatusResponse)
            }
            "UPDATE_NICK_NAME_TAG", "MAKE_DEFAULT_ACCOUNT_TAG", "UPDATE_PAPER_LESS_BILL_STATUS_TAG" -> {
                handleResponse(apiResponse, statusCode, this::parseStatusResponse)
            }
            "GET_SERVICE_ADDRESS_TAG" -> handleResponse(apiResponse, statusCode) { o ->
                try {
                    val serviceAccountList = arrayListOf<ServiceAccount>()
                    val jsonObject = JSONObject(o)
                    // If "AccountList" is missing, optJSONArray gives null and the length call
                    // below throws, which the catch turns into an error result.
                    val jsonArray = jsonObject.optJSONArray("AccountList")
                    for (i in 0 until jsonArray.length()) {
                        val rootObject = jsonArray.optJSONObject(i)
                        serviceAccountList.add(ServiceAccount.parse(rootObject))
                    }
                    ApiResult.Success(serviceAccountList)
                } catch (e: Exception) {
                    // Any parse exception becomes the result of ErrorHandler.handleError with a
                    // generic message instead of propagating.
                    ErrorHandler.handleError(e, "Sorry, There is some error.")
                }
            }
            "VALIDATE_MAILING_ADDRESS_TAG" -> handleResponse(apiResponse, statusCode) { o ->
                try {
                    val accountItemList = arrayListOf<AccountItem>()
                    // Here the body itself must be an array; a JSON object body makes this
                    // constructor throw.
                    val jsonArray = JSONArray(o)
                    for (i in 0 until jsonArray.length()) {
                        val rootObject = jsonArray.optJSONObject(i)
                        accountItemList.add(AccountItem.parse(rootObject))
                    }
                    ApiResult.Success(accountItemList)
                } catch (e: Exception) {
                    ErrorHandler.handleError(e, "Sorry, There is some error.")
                }
            }
            else -> ApiResult.Failure("")
        }
    }
}
