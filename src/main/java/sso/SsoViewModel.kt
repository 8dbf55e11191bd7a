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

    val repository: LetterParserFactory by lazy { LetterParserFactory(this) }

    val userAccountsLiveData: MutableLiveData<ArrayList<AccountInfo>> = MutableLiveData()

    /** The letter detail body of GET_LETTER_DETAIL_TAG. */
    val documentResponse: MutableLiveData<String> = MutableLiveData()

    val errorResponse: MutableLiveData<ErrorResponse> = MutableLiveData()

    val successResponse: MutableLiveData<Bundle?> = MutableLiveData()

    override fun onResult(tag: String?, result: ApiResult<*>) {
        if (result is ApiResult.Success<*>) {
            when (tag) {
                "GET_LETTER_DETAIL_TAG" -> documentResponse.value = (result.data as LetterDetailData).rawData
            }
        } else if (result is ApiResult.Failure) {
            errorResponse.value = ErrorResponse(tag, result.message, result.statusCode, 0)
        }
    }
}
