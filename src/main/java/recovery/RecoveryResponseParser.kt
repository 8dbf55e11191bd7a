/*
 * Parses forgot-password and forgot-username responses into a LoginHelpStatus. Both tags share one
 * body shape with a "result" object. Any other tag returns a Failure with an empty message rather
 * than the generic one.
 */
package recovery

import app.api2.ApiResponseParser
import result.ApiResult
import org.json.JSONObject
import loginhelp.LoginHelpStatus

class RecoveryResponseParser : ApiResponseParser() {

    override fun parse(apiResponse: String, requestTag: String, requestCode: Int): ApiResult<Any> {
        return when (requestTag) {
            "FORGOT_PASSWORD_TAG", "FORGOT_USERNAME_TAG" -> {
                try {
                    val root = JSONObject(apiResponse)
                    val loginHelpStatus = LoginHelpStatus()
                    val objLoginHelpStatus = root.optJSONObject("result")
                    // If "result" is missing, a default LoginHelpStatus is still returned as
                    // Success. A missing Status becomes 0 and a missing Message becomes "".
                    objLoginHelpStatus?.let {
                        loginHelpStatus.status = it.optInt("Status")
                        loginHelpStatus.message = it.optString("Message")
                    }
                    ApiResult.Success(loginHelpStatus)
                } catch (ex: Exception) {
                    ApiResult.Failure("Sorry, There is some error.")
                }
            }
            else -> ApiResult.Failure("")
        }
    }
}
