/*
 * Turns raw registration API replies into typed results, choosing how to parse by the request tag.
 * Most tags go through the inherited handleResponse with a parser function. The CDC two-factor tag
 * is instead parsed inline from the raw text, and statusCode is not used for it. Parse exceptions
 * are caught and replaced by the result of ErrorHandler.handleError, so a malformed reply does not
 * throw to the caller.
 */
package app.registration.parser

import app.api2.ApiResponseParser
import app.util.ErrorHandler
import com.pelnelio.scm.module.registration.model.RegisterUserResult
import com.pelnelio.scm.module.registration.model.RegistrationItem
import com.pelnelio.scm.module.registration.model.RegistrationResult
import result.ApiResult as AppData
import org.json.JSONArray
import org.json.JSONObject

class RegistrationResponseParser : ApiResponseParser() {

    override fun parseResponse(apiResponse: String, requestTag: String, statusCode: Int): AppData<Any?> {
        return when (requestTag) {
            "VALIDATE_SINGLE_PAGE_REG_TAG" -> handleResponse(apiResponse, statusCode, ::parseValidateSinglePageRegData)
            "PROCESS_TFA_TAG" -> handleResponse(apiResponse, statusCode, ::parseStatusResponse)
            "PROCESS_CDC_TFA_TAG" -> { try {
                // Missing keys read as empty strings through optString. A missing result or Data
                // object leaves those fields at the RegistrationItem defaults. For
                // {"result":{"Status":"OK","Data":{"RegToken":"r1"}}}, status becomes OK, message
                // is empty and regToken is r1.
                val jsn = JSONObject(apiResponse)
                val data = RegistrationItem()
                val objResult = jsn.optJSONObject("result")
                if (objResult != null) {
                    data.status = objResult.optString("Status")
                    data.message = objResult.optString("Message")
                    val objData = objResult.optJSONObject("Data")
                    if (objData != null) {
                        data.regToken = objData.optString("RegToken")
                        data.gigyaAssertion = objData.optString("GigyaAssertion")
                        data.phvToken = objData.optString("PhvToken")
                        data.providerAssertion = objData.optString("ProviderAssertion")
                        data.phoneNumber = objData.optString("PhoneNumber")
                    }
                }
                // Keeps the whole reply, re-serialised, alongside the picked fields.
                data.json = jsn.toString()
                AppData.Success(data)
            } catch(e: Exception) {
                ErrorHandler.handleError(e, "Sorry, There is some error.")
            } }
            "CHECK_TFA_VALIDATION_ON_REGISTRATION_TAG" -> handleResponse(apiResponse, statusCode, ::parseValidateSinglePageRegData)
            "CHECK_USERNAME_TAG" -> handleResponse(apiResponse, statusCode, ::parseStatusResponse)
            "REGISTER_USER_TAG" -> handleResponse(apiResponse, statusCode) { response ->
                try {
                    // This reply is a JSON array, and only its first object is read.
                    val jsonArray = JSONArray(response)
                    val jsonObject = jsonArray.optJSONObject(0)
                    val info = RegisterUserResult()
                    info.customerVerificationID = jsonObject.optString("CustomerVerificationID")
                    info.fullName = jsonObject.optString("FullName")
                    info.message = jsonObject.optString("Message")
                    AppData.Success(info)
                } catch (e: Exception) {
                    ErrorHandler.handleError(e, "Sorry, There is some error.")
                }
            }
            else -> AppData.Failure("")
        }
    }

    /**
     * Shared by the single-page validation tag and the two-factor check tag;
     * RegistrationResult.fromJson does the JSON mapping itself.
     */
    private fun parseValidateSinglePageRegData(response: String): AppData<Any> {
        return try {
            AppData.Success(RegistrationResult.fromJson(JSONObject(response)))
        } catch(e: Exception) {
            ErrorHandler.handleError(e, "Sorry, There is some error.")
        }
    }
}
