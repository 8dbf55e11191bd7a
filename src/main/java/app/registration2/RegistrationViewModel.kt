/*
 * Sends registration and two-factor requests through a lazily built RegistrationRequest and turns
 * the replies into LiveData updates. Each public method fills a parameter map and calls get or
 * post with a string tag, and onResponse switches on those same tags. For each tag it casts the
 * reply data to that tag's model and sets the matching LiveData. Failures for either two-factor
 * tag also post an "error" kind to navigationResult, and every failure is posted to messages.
 * Screens observe these fields rather than reading return values.
 */
package app.registration2

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.account.AccountInfo
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.api2.SuccessData
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.scm.module.registration.model.RegisterUserResult as RegUserResponse
import com.pelnelio.scm.module.registration.model.RegistrationData
import com.pelnelio.scm.module.registration.model.RegistrationItem as TFACDCData
import com.pelnelio.scm.module.registration.model.RegistrationResult as ValidateFirstPageData
import app.registration.parser.RegistrationRequest
import app.viewmodel.BaseViewModel
import app.cache.PreferenceStore
import app.notification.preferences.ApiResponse
import result.ApiResult

class RegistrationViewModel : BaseViewModel() {
    /**
     * Built on first use with this view model; the tags passed to its get and post calls are the
     * ones onResponse switches on.
     */
    val service by lazy { RegistrationRequest(this) }
    /**
     * validateResult and checkTfaResult hold the same model type but are filled by different tags,
     * so observers must not treat them as interchangeable.
     */
    val validateResult = MutableLiveData<ValidateFirstPageData>()
    val regUserResult = MutableLiveData<RegUserResponse>()
    val tfaCdcResult = MutableLiveData<TFACDCData>()
    val checkTfaResult = MutableLiveData<ValidateFirstPageData>()

    /**
     * What the send-code screen does next, as (kind, result) for the code requests: "data" opens
     * the verify step with result's data, "message" first shows result's message, "error" shows
     * the failure's message.
     */
    val navigationResult = MutableLiveData<Pair<String, ApiResponse<TFACDCData>>>()

    /**
     * A successful reply with a null or empty tag, or with a tag not listed below, changes
     * nothing. Every update uses setValue, which LiveData only allows on the main thread, so this
     * must be called there.
     */
    override fun onResponse(tag: String?, response: ApiResult<Any>) {
        when (response) {
            is ApiResult.Success -> {
                if (tag.isNullOrEmpty()) return
                when (tag) {
                    "PROCESS_TFA_TAG" -> {
                        // The cast assumes this tag's reply carries SuccessData; a reply of any
                        // other type throws ClassCastException, and the same holds for each cast
                        // below.
                        var successData = response.data as SuccessData
                        events.setValue(
                            RequestStatusInfo(
                                tag, successData.message, response.status.toString()
                            )
                        )
                        // The kind is "message" when ViewUtils.hasText accepts the reply's message
                        // and "data" otherwise; either way the ApiResponse holds only the message
                        // and no model. For example, a message "Code sent" gives ("message", …),
                        // and an empty message gives ("data", …).
                        navigationResult.setValue(
                            Pair(if (ViewUtils.hasText(successData.message)) "message" else "data", ApiResponse(true, "", successData.message))
                        )
                    }
                    "VALIDATE_SINGLE_PAGE_REG_TAG" -> {
                        val data = response.data as ValidateFirstPageData
                        validateResult.setValue(data)
                    }
                    "PROCESS_CDC_TFA_TAG" -> {
                        val data = response.data as TFACDCData
                        tfaCdcResult.setValue(data)
                        // The kind is always "data" here, with the model attached, so the verify
                        // step gets the same item that tfaCdcResult holds.
                        navigationResult.setValue(Pair("data", ApiResponse(true, "", "", data)))
                    }
                    "CHECK_TFA_VALIDATION_ON_REGISTRATION_TAG" -> {
                        val data = response.data as ValidateFirstPageData
                        checkTfaResult.setValue(data)
                    }
                    "CHECK_USERNAME_TAG" -> {
                        // Unlike the PROCESS_TFA_TAG branch, the status in this event is the
                        // body's successStatus, not response.status.
                        var successData = response.data as SuccessData
                        events.setValue(
                            RequestStatusInfo(
                                tag, successData.message, successData.successStatus
                            )
                        )
                    }
                    "REGISTER_USER_TAG" -> {
                        val data = response.data as RegUserResponse
                        regUserResult.setValue(data)
                    }
                }
            }

            is ApiResult.Failure -> {
                // Only the two code-request tags report failures on navigationResult, with the
                // status code as text. The failure is still posted to messages below, so a screen
                // observing both sees it twice.
                if (tag == "PROCESS_TFA_TAG" || tag == "PROCESS_CDC_TFA_TAG") {
                    navigationResult.setValue(Pair("error", ApiResponse(false, response.statusCode.toString(), response.message)))
                }
                messages.setValue(
                    ErrorResponse(
                        tag, response.message, response.statusCode, response.errorDetail
                    )
                )
            }
        }
    }


    /**
     * The answer arrives as an events entry tagged CHECK_USERNAME_TAG, not through a LiveData of
     * its own.
     */
    fun checkUsername(username: String) {
        // The username is percent-encoded, so characters such as & or spaces reach the query
        // string as part of the value.
        service.get(
            "https://api.portal.example/v1/Registration/CheckUserNameAvailabilityinCDC?UserName=".plus(
                Uri.encode(username)
            ), "CHECK_USERNAME_TAG"
        )
    }

    /**
     * Although the map is named headerParam, it is sent as the request params, not as headers. The
     * reply fills tfaCdcResult and navigationResult.
     */
    fun  requestCdcTfa(
        userAccount: AccountInfo,
        type: String,
        tfaType: String,
        token: String = "",
        regItem: TFACDCData? = null,
        tfaChannel: Boolean = false
    ) {
        val headerParam = HashMap<String, Any>()
        headerParam.put("userId", userAccount.userId)
        headerParam.put("authenticationType", 0)
        // The same token is also sent under "Code" below; with the default empty token, both keys
        // hold empty strings.
        headerParam.put("token", token)
        headerParam.put("type", type)
        headerParam.put("firstName", userAccount.firstName)
        headerParam.put("lastName", userAccount.lastName)
        headerParam.put("IsCommercial", true)
        headerParam.put("Module", "login")
        headerParam.put("RegToken", userAccount.regToken ?: "")
        headerParam.put("GigyaAssertion", userAccount.gigyaAssertion ?: "")
        // A value from regItem takes precedence over the account's. With regItem.phvToken "p1" and
        // account phvToken "p2", "p1" is sent; when both are null, an empty string is sent.
        headerParam.put("PhvToken", regItem?.phvToken ?: userAccount.phvToken ?: "")
        headerParam.put(
            "ProviderAssertion", regItem?.providerAssertion ?: userAccount.providerAssertion
            ?: ""
        )
        headerParam.put("Uid", userAccount.uid ?: "")
        headerParam.put("Code", token)
        // For type "4", the flag is tfaChannel as text, so true gives "true". Any other type sends
        // the account's rememberTfa, or an empty string when that is null.
        headerParam.put(
            "RememberTFA", if (type.equals("4", true)) "$tfaChannel" else userAccount.rememberTfa
                ?: ""
        )

        headerParam.put(
            "customAttributes", SessionUtils.buildDeviceInfo()
        )
        // Called with the filled map just before the post, so whatever it puts into the map is
        // sent along with the entries above.
        SessionUtils.addDeviceParams(headerParam)

        service.post(
            "https://api.portal.example/v1/Registration/CDCTwoFactorAuthentication",
            "PROCESS_CDC_TFA_TAG",
            params = headerParam
        )
    }

    /**
     * Here headerParam is passed as request headers, while the fields built below go in params;
     * the reply comes back under PROCESS_TFA_TAG.
     */
    fun processTfa(
        userId: String,
        type: String,
        authenticationType: String,
        token: String = "",
        headerParam: HashMap<String, String>,
        processTFAFor: String
    ) {
        val params = HashMap<String, Any>()
        params.put("UserID", userId)
        params.put("Type", type)
        params.put("authenticationType", authenticationType)
        params.put("customAttributes", SessionUtils.buildDeviceInfo())
        // The token key is left out entirely when the token has no text, as with the default empty
        // token.
        if (ViewUtils.hasText(token)) {
            params.put("token", token)
        }
        // START_SERVICE maps to "moveIn" and STOP_SERVICE to "moveOut"; any other value sends an
        // empty RequestName.
        params.put(
            "RequestName",
            if (processTFAFor == "START_SERVICE") "moveIn" else if (processTFAFor == "STOP_SERVICE") "moveOut" else ""
        )
        service.post(
            "https://api.portal.example/v1/Registration/ProcessTwoFactorAuthentication",
            "PROCESS_TFA_TAG",
            params = params,
            headers = headerParam
        )
    }

    /**
     * Posts the first-page registration fields; the reply fills validateResult.
     */
    fun validateSinglePageRegistration(
        registrationData: RegistrationData, utilityAccountNumber: String
    ) {
        val params = HashMap<String, Any>()
        params.put("FirstName", registrationData.firstName)
        params.put("LastName", registrationData.lastName)
        params.put("SSNNumber", registrationData.ssnNumber)
        params.put(
            "OrganizationName", registrationData.organizationName
        )
        params.put("EmailId", registrationData.emailId)
        params.put("MobileNumber", registrationData.mobileNumber)
        params.put(
            "UtilityAccountNumber", utilityAccountNumber
        )
        // This is true only when customerType is "2" (case ignored); any other value, including an
        // empty one, sends false.
        params.put(
            "IsCommercial",
            registrationData.customerType.equals("2", ignoreCase = true)
        )
        params.put("IsVerfication", 0)
        params.put("OSType", "3")
        // Both values are read from PreferenceStore with defaults: an empty address, and "EN" when
        // no language code is stored.
        params.put("IPAddress", PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "") as String)
        params.put(
            "LanguageCode", PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String
        )
        service.post(
            "https://api.portal.example/v1/Registration/ValidateSinglePageRegistration",
            "VALIDATE_SINGLE_PAGE_REG_TAG",
            params = params
        )
    }


}
