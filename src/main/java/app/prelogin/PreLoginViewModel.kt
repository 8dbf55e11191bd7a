package app.prelogin

import androidx.lifecycle.p
import app.account.AccountInfo
import app.api.ApiResult
import app.api2.ErrorResponse
import app.base.BaseViewModel
import app.prelogin.repository.PreLoginRepository
import app.state.LoginBannerResponse
import app.state.ValueHolder

/**
 * Routes repository results to LiveData by request tag. Failures of any tag go to errorLiveData.
 */
class PreLoginViewModel: BaseViewModel() {
    fun getViewModel() = viewModelLazy.value
    /**
     * The repository is created on first use and receives this view model so it can call
     * handleResult back.
     */
    private val viewModelLazy = lazy{ PreLoginRepository(this) }

    val userAccountsLiveData: p<ArrayList<AccountInfo>> = p<ArrayList<AccountInfo>>()

    var preLoginTokenLiveData: p<ValueHolder> = p<ValueHolder>()

    var bannerLiveData: p<LoginBannerResponse> = p<LoginBannerResponse>()

    var preLoginToken: String = ""

    var configLiveData: p<HashMap<String, Boolean>> = p<HashMap<String, Boolean>>()

    override fun handleResult(tag: String?, result: ApiResult<Any>) {
        when(result) {
            is ApiResult.Success -> tag?.let {
                val data = result.data
                when (tag) {
                    "PRE_LOGIN_CONFIG_TAG" ->{
                        // The casts are unchecked. A payload of the wrong shape for its tag throws
                        // ClassCastException here.
                        @Suppress("UNCHECKED_CAST")
                        configLiveData.k(data as HashMap<String, Boolean>)
                    }

                    "LOGIN_AUTH_TAG" -> {
                        @Suppress("UNCHECKED_CAST")
                        userAccountsLiveData.k(data as ArrayList<AccountInfo>)
                    }

                    "PRE_LOGIN_TOKEN_TAG" -> {
                        val dataObject = data as ValueHolder
                        (dataObject as ValueHolder).value = preLoginToken
                        preLoginTokenLiveData.k(dataObject)
                    }

                    "PRE_LOGIN_USER_DASHBOARD" -> {
                        bannerLiveData.k(data as LoginBannerResponse)
                    }
                }
            }

            is ApiResult.Failure -> {
                errorLiveData.k(
                    ErrorResponse(
                        tag,
                        result.statusCode,
                        result.errorMessage,
                        result.errorDetail
                    )
                )
            }
        }
    }

    fun fetchPreLoginConfig(){
        // This tag must equal the PRE_LOGIN_CONFIG_TAG branch in handleResult, or the config
        // result is silently ignored.
        getViewModel().get("https://api.service.example/v1/UserLogin/ConfigurePreloginLinks", "PRE_LOGIN_CONFIG_TAG")
    }
}
