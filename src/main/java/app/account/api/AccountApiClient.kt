/*
 * Sends account requests through BaseApiService.post. Each method builds a fresh parameter map,
 * adds device fields through SessionUtils.Helpers.addDeviceParams and posts the map under the
 * caller's apiName. Responses go to one AccountResponseParser, which createService returns on
 * every call.
 */
package app.account.api

import app.api2.ApiResponseParser
import upload.ApiCallback
import app.network2.BaseApiService
import app.cache.PreferenceStore
import app.util2.SessionUtils

/**
 * Provides access to account-level endpoints such as profile retrieval and default account selection.
 */
class AccountApiClient(
    callback: ApiCallback
) : BaseApiService(callback) {

    /**
     * Created on first use and then reused, so every createService call on this client returns the
     * same parser instance.
     */
    private val parser by lazy { AccountResponseParser() }

    override fun createService(): ApiResponseParser {
        return parser
    }

    fun fetchAccountProfile(apiName: String, accessToken: String, accountNumber: String) {
        val httpParam = HashMap<String, Any>()
        httpParam["AccountNumber"] = accountNumber
        httpParam["UserID"] = accessToken
        // The language comes from the stored preference and falls back to "EN" when none has been
        // saved.
        httpParam["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN")
        httpParam["MobileDataType"] = "2"
        // Device fields are added after the request-specific keys, so they are in the map that
        // post sends.
        SessionUtils.Helpers.addDeviceParams(httpParam)
        post(
            "https://api.service.example/v1/Account/GetAccountProfile",
            apiName,
            httpParam
        )
    }

    fun setDefaultAccount(apiName: String, accessToken: String, accountNumber: String) {
        val httpParam = HashMap<String, Any>()
        httpParam["UserID"] = accessToken
        httpParam["AccountNumber"] = accountNumber
        httpParam["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN")
        SessionUtils.Helpers.addDeviceParams(httpParam)
        post(
            "https://api.service.example/v1/Account/SetDefaultAccount",
            apiName,
            httpParam
        )
    }

    /** The user's service accounts; AccountResponseParser reads them from "AccountList". */
    fun fetchAddress(apiName: String, userId: String, accountNumber: String) {
        // Unlike the other two requests, this one sends no LanguageCode.
        val httpParam = HashMap<String, Any>()
        httpParam["UserID"] = userId
        httpParam["AccountNumber"] = accountNumber
        SessionUtils.Helpers.addDeviceParams(httpParam)
        post(
            "https://api.example/api/v1/Account/GetServiceAddress",
            apiName,
            httpParam
        )
    }
}
