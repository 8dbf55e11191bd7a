/*
 * Exposes pre-login data as LiveData and starts the config request through a PreLoginRepository
 * that is created on first use and given this view model. Each success payload is cast to the type
 * that its tag implies before it is published, and the matching LiveData gets it through setValue,
 * which must run on the main thread.
 */
package app.prelogin

import androidx.lifecycle.MutableLiveData
import app.account.AccountInfo
import result.ApiResult
import app.api2.ErrorResponse
import app.viewmodel.BaseViewModel
import login.PreLoginRepository
import app.state.LoginBannerResponse
import app.state.ValueHolder

/**
 * Routes repository results to LiveData by request tag. Failures of any tag go to messages.
 */
class PreLoginViewModel: BaseViewModel() {
    /**
     * Returns the repository and creates it on the first call.
     */
    fun getViewModel() = viewModelLazy.value
    private val viewModelLazy = lazy{ PreLoginRepository(this) }

    val userAccountsLiveData: MutableLiveData<ArrayList<AccountInfo>> = MutableLiveData<ArrayList<AccountInfo>>()

    var preLoginTokenLiveData: MutableLiveData<ValueHolder> = MutableLiveData<ValueHolder>()

    var bannerLiveData: MutableLiveData<LoginBannerResponse> = MutableLiveData<LoginBannerResponse>()

    var preLoginToken: String = ""

    var configLiveData: MutableLiveData<HashMap<String, Boolean>> = MutableLiveData<HashMap<String, Boolean>>()

    override fun handleResult(tag: String?, result: ApiResult<Any>) {
        when(result) {
            is ApiResult.Success -> tag?.let {
                val data = result.data
                when (tag) {
                    "PRE_LOGIN_CONFIG_TAG" ->{
                        // The cast checks only that the payload is a HashMap; its key and value
                        // types are unchecked, so wrong entry types fail later when observers read
                        // them.
                        @Suppress("UNCHECKED_CAST")
                        configLiveData.setValue(data as HashMap<String, Boolean>)
                    }

                    "LOGIN_AUTH_TAG" -> {
                        @Suppress("UNCHECKED_CAST")
                        userAccountsLiveData.setValue(data as ArrayList<AccountInfo>)
                    }

                    "PRE_LOGIN_TOKEN_TAG" -> {
                        // Throws ClassCastException if the token payload is not a ValueHolder.
                        val dataObject = data as ValueHolder
                        (dataObject as ValueHolder).value = preLoginToken
                        preLoginTokenLiveData.setValue(dataObject)
                    }

                    "PRE_LOGIN_USER_DASHBOARD" -> {
                        bannerLiveData.setValue(data as LoginBannerResponse)
                    }
                }
            }

            is ApiResult.Failure -> {
                // Failures are reported whatever their tag, including null, and each carries its
                // tag, message and status code.
                messages.setValue(
                    ErrorResponse(
                        tag,
                        result.message,
                        result.statusCode,
                        0
                    )
                )
            }
        }
    }

    /**
     * Its success arrives in handleResult under PRE_LOGIN_CONFIG_TAG and ends up in
     * configLiveData.
     */
    fun fetchPreLoginConfig(){
        getViewModel().get("https://api.service.example/v1/UserLogin/ConfigurePreloginLinks", "PRE_LOGIN_CONFIG_TAG")
    }
}
