/*
 * Builds request bodies for profile, user name and two-step verification calls and posts them
 * through BaseApiService. Its parser is a single UserProfileParser, built lazily. Each post method
 * fills a map, adds the stored language code and the device fields, then posts with the caller's
 * tag. That tag picks the parsing branch when the answer arrives.
 */
package app.account2

import app.api2.ApiResponseParser
import app.cache.PreferenceStore
import app.network2.BaseApiService
import app.util2.SessionUtils
import upload.ApiCallback

class ProfileRepository(callback: ApiCallback) : BaseApiService(callback) {

    private val parser by lazy { UserProfileParser() }

    override fun createService(): ApiResponseParser {
        return parser
    }

    /** The signed-in user's profile; UserProfileParser reads it for GET_USER_DETAIL_BY_ID_TAG. */
    fun postGetAccountProfile(userId: String, tag: String) {
        val params = HashMap<String, Any>()
        params["UserID"] = userId
        // Falls back to "EN" when no language code has been stored.
        params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN")
        SessionUtils.Helpers.addDeviceParams(params)
        // The tag is passed on unchanged. UserProfileParser handles GET_USER_DETAIL_BY_ID_TAG and
        // its update tags, and returns a Failure with an empty message for any other tag.
        post("https://api.service.example/v1/Account/GetAccountProfile", tag, params)
    }

    /** Changes the user name (letters, digits and +-_@.) from oldUserName to newUserName. */
    fun postUpdateUsernameAlphaNumeric(userId: String, oldUserName: String, newUserName: String, accountNumber: String, tag: String) {
        val params = HashMap<String, Any>()
        params["UserID"] = userId
        params["OldUserName"] = oldUserName
        params["NewUserName"] = newUserName
        params["AccountNumber"] = accountNumber
        params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN")
        SessionUtils.Helpers.addDeviceParams(params)
        post("https://api.service.example/v1/UserLogin/UpdateUsernameAlphaNumeric", tag, params)
    }

    /** Turns two-step verification on (enable true) or off for the user. */
    fun postTwoFAEnableDisable(userId: String, enable: Boolean, tag: String) {
        val params = HashMap<String, Any>()
        params["UserID"] = userId
        // Stored as a Boolean value rather than text.
        params["IsTFAEnabled"] = enable
        params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN")
        SessionUtils.Helpers.addDeviceParams(params)
        post("https://api.service.example/v1/UserLogin/TwoFAEnableDisable", tag, params)
    }
}
