/*
 * Sends the Green Button tools requests through ToolsDataProvider and keeps the tools data of the
 * latest success. getTools has to run before enrollTool or unenrollTool, because it stores the
 * account number that those two send with the chosen tool. Each of the three requests answers the
 * same way, so an observer of dataLiveData reads getLatestData once a tag arrives, whichever
 * request it was.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.thirdparty.BillData
import app.tools.ToolsDataProvider
import app.viewmodel.BaseViewModel
import result.ApiResult

/**
 * Green Button Connect My Data tools: loads the available and enrolled third-party tools, enrols in
 * a tool and unenrols from one. Each successful request stores the tools lists it answers with and
 * publishes its request tag on dataLiveData; failures go to messages.
 */
class GreenButtonViewModel : BaseViewModel() {
    /**
     * Built on first use with this view model; post takes the request tag that onComplete later
     * switches on.
     */
    val repository by lazy { ToolsDataProvider(this) }

    /**
     * Carries only the tag of the latest successful request; the data itself is read through
     * getLatestData.
     */
    val dataLiveData = MutableLiveData<String>()

    private var latestData: BillData? = null

    /** The account whose tools were loaded last; enrolment and unenrolment are for it. */
    private var utilityAccountNumber = ""

    fun getLatestData(): BillData? = latestData

    fun getTools(utilityAccountNumber: String) {
        this.utilityAccountNumber = utilityAccountNumber
        val params = HashMap<String, Any>()
        params["UtilityAccountNumber"] = utilityAccountNumber
        repository.post("https://api.example/usage-api/v1/GreenButton/GetThirdPartyTools", "GET_TOOLS_DATA_TAG", params)
    }

    /** Enrols the account in the third-party tool (or saves an enrolled tool again, when managing it). */
    fun enrollTool(thirdPartyId: String, customerAuthorizationId: String) {
        postTool("EnrollThirdPartyTool", "ENROLL_TOOL_TAG", thirdPartyId, customerAuthorizationId)
    }

    /** Ends the account's authorization of an enrolled tool. */
    fun unenrollTool(thirdPartyId: String, customerAuthorizationId: String) {
        postTool("UnenrollThirdPartyTool", "UNENROLL_TOOL_TAG", thirdPartyId, customerAuthorizationId)
    }

    /**
     * Shared body of enrolment and unenrolment: both send the stored account number with the tool
     * and authorization ids and differ only in the endpoint method and the tag.
     */
    private fun postTool(method: String, tag: String, thirdPartyId: String, customerAuthorizationId: String) {
        val params = HashMap<String, Any>()
        params["UtilityAccountNumber"] = utilityAccountNumber
        params["ThirdPartyId"] = thirdPartyId
        params["CustomerAuthorizationId"] = customerAuthorizationId
        repository.post("https://api.example/usage-api/v1/GreenButton/$method", tag, params)
    }

    /**
     * A success under any other tag is ignored, while a failure under any tag goes to messages
     * with its status code and errorDetail.
     */
    override fun onComplete(tag: String?, result: ApiResult<*>?) {
        if (result is ApiResult.Success<*>) {
            when (tag) {
                "GET_TOOLS_DATA_TAG", "ENROLL_TOOL_TAG", "UNENROLL_TOOL_TAG" -> {
                    // The data is stored before the tag is set, so an observer that LiveData calls
                    // at once on setting the value already reads the new data.
                    latestData = result.data as BillData
                    dataLiveData.value = tag
                }
            }
        } else if (result is ApiResult.Failure) {
            messages.value = ErrorResponse(tag, result.message, result.statusCode, result.errorDetail)
        }
    }
}
