/*
 * Maps responses of profile requests to ApiResult values, switching on the request tag. The update
 * tags share one path that checks the status code, then reads Status and Message from the "result"
 * object. Profile fetch and password change go through the inherited parseResponse with their own
 * functions, while deletion is parsed inline. Each branch except the update path's status check
 * catches exceptions and hands them to ErrorHandler with the same generic message, and an unknown
 * tag gives a Failure with an empty message.
 */
package app.account2

import account2.AccountProfile
import account2.DeleteProfileResponse
import result.ApiResult
import app.api2.ApiResponseParser
import app.api2.SuccessData
import app.network2.BaseApiService
import app.settings.ChangePasswordData
import app.util.ErrorHandler
import org.json.JSONArray
import org.json.JSONObject
import text.StringUtils

class UserProfileParser : ApiResponseParser() {
    override fun parse(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any> {
        return when (requestTag) {
            "UPDATE_SECONDARY_EMAIL_TAG",
            "UPDATE_MOBILE_TAG",
            "UPDATE_SEC_QUESTION_TAG",
            "UPDATE_PRIMARY_EMAIL_TAG",
            "UPDATE_USERNAME_TAG",
            "UPDATE_WORK_PHONE_TAG",
            "UPDATE_HOME_PHONE_TAG",
            "UPDATE_TFA_STATUS_TAG" -> parseUpdateResponse(apiResponse, statusCode)
            "GET_USER_DETAIL_BY_ID_TAG" -> parseResponse(
                apiResponse,
                statusCode,
                ::parseMyProfileData
            )
            "DELETE_PROFILE_TAG" -> try {
                // Deletion reads only the body, never the status code. A body without "result"
                // falls back to an empty object, so status, message and data all become empty
                // strings.
                val responseJson = JSONObject(apiResponse).optJSONObject("result") ?: JSONObject()
                val response = DeleteProfileResponse().apply {
                    status = responseJson.optString("Status")
                    message = responseJson.optString("Message")
                    data = responseJson.optString("Data")
                    // success is derived by comparing status with "1"; it is not read from the
                    // body.
                    success = StringUtils.equalsIgnoreCase(status, "1", true)
                }
                ApiResult.Success(response)
            } catch (e: Exception) {
                ErrorHandler.handleError(
                    e,
                    "Sorry, There is some error."
                )
            }

            "CHANGE_PASSWORD_TAG" -> parseResponse(
                apiResponse,
                statusCode,
                ::parseChangePasswordResponse
            )
            else -> ApiResult.Failure(message = "")
        }
    }

    // status codes listed as errors give a failure, otherwise the "result" object's status and message
    private fun parseUpdateResponse(apiResponse: String, statusCode: Int): ApiResult<Any> {
        return try {
            // A status code in UNAUTHORIZED_CODES returns before the body is read, and the Failure
            // keeps that code for the caller.
            if (statusCode in BaseApiService.UNAUTHORIZED_CODES) {
                ApiResult.Failure(message = "Sorry, There is some error.").apply {
                    code = statusCode
                }
            } else {
                val successData = SuccessData()
                val responseJson = JSONObject(apiResponse).optJSONObject("result")
                // Without a "result" object, the SuccessData is returned with its own default
                // status and message.
                if (responseJson != null) {
                    successData.status = responseJson.optString("Status") ?: "0"
                    successData.message = responseJson.optString("Message") ?: ""
                }
                ApiResult.Success(successData)
            }
        } catch (e: Exception) {
            ErrorHandler.handleError(
                e,
                "Sorry, There is some error."
            )
        }
    }

    private fun parseMyProfileData(apiResponse: String): ApiResult<Any> {
        return try {
            // The whole body, not a "result" member, is handed to AccountProfile.fromJson.
            val accountProfile = AccountProfile.fromJson(JSONObject(apiResponse))
            ApiResult.Success(accountProfile)
        } catch (e: Exception) {
            ErrorHandler.handleError(
                e,
                "Sorry, There is some error."
            )
        }
    }

    private fun parseChangePasswordResponse(apiResponse: String): ApiResult<Any> {
        return try {
            val responseJson =
                JSONArray(apiResponse).optJSONObject(0)
            val response = ChangePasswordData().apply {
                name = responseJson.optString("FullName")
                email = responseJson.optString("EmailID")
                value = responseJson.optString("Message")
            }
            ApiResult.Success(response)
        } catch (e: Exception) {
            ErrorHandler.handleError(
                e,
                "Sorry, There is some error."
            )
        }
    }
}
