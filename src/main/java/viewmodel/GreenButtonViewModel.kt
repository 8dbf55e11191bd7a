package viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.thirdparty.BillData
import app.tools.ToolsDataProvider
import app.viewmodel.BaseViewModel
import result.ApiResult

/**
 * Green Button Connect My Data tools: loads the available and enrolled third-party tools. Each
 * successful load stores the data and publishes its request tag on dataLiveData; failures go to
 * messages.
 */
class GreenButtonViewModel : BaseViewModel() {
    val repository by lazy { ToolsDataProvider(this) }

    val dataLiveData = MutableLiveData<String>()

    private var latestData: BillData? = null

    fun getLatestData(): BillData? = latestData

    fun getTools(utilityAccountNumber: String) {
        val params = HashMap<String, Any>()
        params["UtilityAccountNumber"] = utilityAccountNumber
        repository.post("https://api.example/usage-api/v1/GreenButton/GetThirdPartyTools", "GET_TOOLS_DATA_TAG", params)
    }

    override fun onComplete(tag: String?, result: ApiResult<*>?) {
        if (result is ApiResult.Success<*>) {
            when (tag) {
                "GET_TOOLS_DATA_TAG" -> {
                    latestData = result.data as BillData
                    dataLiveData.value = tag
                }
            }
        } else if (result is ApiResult.Failure) {
            messages.value = ErrorResponse(tag, result.message, result.statusCode, result.errorDetail)
        }
    }
}
