/*
 * Sends profile updates for an account and routes the replies for several profile requests to
 * separate LiveData. updateAccountProfile posts every field on each call, with defaults for the
 * ones the caller leaves out, under a tag the caller chooses. onResponse picks the target by that
 * tag: the profile details, a RequestStatusInfo for each kind of update, the password change
 * result or the delete result. Any failure, whatever its tag, goes to the base class's messages.
 */
package app.account.settings

import account2.DeleteProfileResponse
import account2.AccountProfile
import androidx.lifecycle.MutableLiveData
import result.ApiResult
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.api2.SuccessData
import app.settings.ChangePasswordData
import app.util2.SessionUtils
import app.viewmodel.BaseViewModel
import app.cache.PreferenceStore
import app.account2.ProfileRepository

class ProfileViewModel : BaseViewModel() {

    /**
     * Created lazily on first access and given this view model.
     */
    val repository by lazy {
        ProfileRepository(this)
    }

    val profileDetail = MutableLiveData<AccountProfile>()

    val passwordResult = MutableLiveData<ChangePasswordData>()

    val deleteResult = MutableLiveData<DeleteProfileResponse>()

    /**
     * The requestTag decides how the reply is handled: an update tag such as UPDATE_MOBILE_TAG
     * leads to events, while a successful reply under a tag that onResponse does not list is
     * dropped.
     */
    fun updateAccountProfile(
        requestTag: String,
        updateType: Int,
        userId: String,
        accountNumber: String,
        emailAddress: String = "",
        secondaryEmail: String = "",
        mobilePhone: String = "",
        homePhone: String = "",
        workPhone: String = "",
        isUserConsent: Boolean = false,
        secQuesId: String = "0",
        secAns: String = ""
    ) {
        val requestMap = HashMap<String, Any>().apply {
            put("UserID", userId)
            put("AccountNumber", accountNumber)
            put("UpdateType", updateType)
            put("EmailId", emailAddress)
            put("SecondaryEmail", secondaryEmail)
            put("MobilePhone", mobilePhone)
            put("HomePhone", homePhone)
            put("WorkPhone", workPhone)
            put("SecurityQuestionID", secQuesId)
            put("SecurityAnswer", secAns)
            put("IsUserConsent", isUserConsent)
            // Falls back to "EN" when no language code is stored; the cast throws if the stored
            // value is not a String.
            put("LanguageCode", PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String)
        }

        SessionUtils.Helpers.addDeviceParams(requestMap)

        repository.post(
            "https://portal-api.example/service-api/v1/Account/SetAccountProfileMob",
            requestTag, requestMap
        )
    }

    override fun onResponse(requestTag: String?, result: ApiResult<Any>) {
        if (result is ApiResult.Success) {
            // A successful reply whose tag matches no branch sets nothing.
            when (requestTag) {
                "GET_USER_DETAIL_BY_ID_TAG" -> {
                    profileDetail.setValue(result.data as AccountProfile)
                }
                "UPDATE_USERNAME_TAG", "UPDATE_PRIMARY_EMAIL_TAG",
                "UPDATE_SECONDARY_EMAIL_TAG", "UPDATE_MOBILE_TAG",
                "UPDATE_HOME_PHONE_TAG", "UPDATE_WORK_PHONE_TAG",
                "UPDATE_SEC_QUESTION_TAG", "UPDATE_TFA_STATUS_TAG" -> {
                    val successData = (result.data as SuccessData)
                    events.setValue(
                        RequestStatusInfo(
                            requestTag, successData.message, successData.successStatus
                        )
                    )
                }
                "CHANGE_PASSWORD_TAG" -> {
                    passwordResult.setValue(result.data as ChangePasswordData)
                }
                "DELETE_PROFILE_TAG" -> {
                    deleteResult.setValue(result.data as DeleteProfileResponse)
                }
            }
        } else if (result is ApiResult.Failure) {
            messages.setValue(ErrorResponse(requestTag, result.message, result.statusCode, result.extra))
        }
    }

}
