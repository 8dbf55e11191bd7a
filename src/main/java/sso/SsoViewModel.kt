/*
 * Turns SSO and letter requests into LiveData updates. requestDocument builds the account's
 * parameters and sends them through the lazily created repository. onResult, called with the
 * request tag, routes each success or failure into the matching LiveData. Letter-detail and
 * SSO-link successes both land on documentResponse as raw text, so observers read either through
 * the same stream. fetchSsoDetails only posts a program key for the screen, and nothing is sent
 * until the screen calls requestSsoLink.
 */
package sso

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.account.AccountInfo
import app.api2.ErrorResponse
import app.sso.parser.LetterParserFactory
import app.viewmodel.BaseViewModel
import result.ApiResult
import ssomodel.LetterDetailData

/**
 * View model of the SSO and letter requests; its repository reads every response with
 * SsoResponseParser.
 */
class SsoViewModel : BaseViewModel() {

    /**
     * Built on first use and given this view model.
     */
    val repository: LetterParserFactory by lazy { LetterParserFactory(this) }

    val userAccountsLiveData: MutableLiveData<ArrayList<AccountInfo>> = MutableLiveData()

    /** The letter detail body of GET_LETTER_DETAIL_TAG. */
    val documentResponse: MutableLiveData<String> = MutableLiveData()

    val errorResponse: MutableLiveData<ErrorResponse> = MutableLiveData()

    val successResponse: MutableLiveData<Bundle?> = MutableLiveData()

    /** The key of the program whose SSO link the ways-to-save screen asks for next. */
    val ssoLinkResult: MutableLiveData<String> = MutableLiveData()

    /** Selects the program [key]; its SSO link is requested once the screen receives it. */
    fun fetchSsoDetails(key: String) {
        // Assigns value directly, so it must be called on the main thread, as LiveData's setValue
        // requires.
        ssoLinkResult.value = key
    }

    /** Requests the SSO link for [token]; the answer arrives on [documentResponse]. */
    fun requestSsoLink(token: String) = requestDocument(token)

    override fun onResult(tag: String?, result: ApiResult<*>) {
        // A success under any other tag is ignored, while a failure under any tag goes to
        // errorResponse.
        if (result is ApiResult.Success<*>) {
            when (tag) {
                "GET_LETTER_DETAIL_TAG" -> documentResponse.value = (result.data as LetterDetailData).rawData
                "GET_SSO_LINK_TAG" -> documentResponse.value = (result.data as document.DocumentInfo).rawData
            }
        } else if (result is ApiResult.Failure) {
            errorResponse.value = ErrorResponse(tag, result.message, result.statusCode, 0)
        }
    }

    /**
     * Asks for a service document of the signed-in account ("CSA" continuity-of-service agreement,
     * "PYD" Power Your Drive); the body arrives on [documentResponse], a failure on [errorResponse].
     */
    fun requestDocument(documentType: String) {
        val account = app.util2.SharedAccountHolder.cachedAccount
        val params = HashMap<String, Any>()
        // Without a cached account, the user ID comes from the session and both account numbers
        // are sent empty.
        params["UserID"] = account?.userId ?: app.util2.SessionUtils.Helpers.getUserId()
        params["CANumber"] = account?.utilityAccountNumber ?: ""
        params["BPNumber"] = account?.bpNumber ?: ""
        params["DocumentType"] = documentType
        // Device parameters go into the same map after the account ones.
        app.util2.SessionUtils.Helpers.addDeviceParams(params)
        repository.callApi(
            "https://api.example/utility-api/v1/Account/GetSSOLink",
            "GET_SSO_LINK_TAG",
            params
        )
    }
}
