package app.zenvilix

import account.AccountResponse
import androidx.lifecycle.MutableLiveData
import result.ApiResult
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.selvania.SelvaNiaRequest
import app.util2.SessionUtils
import app.viewmodel.BaseViewModel

/**
 * Routes repository results. Fetched data goes to selvaNiaData, enrol/unenrol status goes to
 * events, and any failure goes to messages.
 */
class SelvaNiaViewModel : BaseViewModel() {

    private val repository by lazy { SelvaNiaRequest(this) }

    val selvaNiaData = MutableLiveData<AccountResponse>()

    override fun onComplete(requestTag: String?, result: ApiResult<Any>?) {
        when (result) {
            is ApiResult.Success -> {
                // Tags must equal those passed to the repository. Successes under any other tag
                // are dropped.
                when (requestTag) {
                    "GET_LEVEL_PAY_DATA_TAG" -> {
                        // The cast assumes the parser returns AccountResponse for this tag and throws
                        // otherwise.
                        selvaNiaData.value = result.data as AccountResponse
                    }

                    "ENROLLED_UNENROLLED_LEVEL_PAY_TAG" -> {
                        events.setValue(
                            RequestStatusInfo(
                                requestTag,
                                result.statusMessage,
                                result.successStatus
                            )
                        )
                    }
                }
            }

            is ApiResult.Failure -> {
                messages.setValue(
                    ErrorResponse(
                        requestTag,
                        result.message,
                        result.code,
                        result.errorDetail
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Loads the account's Level Pay (budget billing) data; the answer comes back through onComplete
     * under GET_LEVEL_PAY_DATA_TAG and is published on selvaNiaData.
     */
    fun getSelvaNiaData(userId: String, accountNumber: String, bpNumber: String, utilityAccountNumber: String) {
        val params = HashMap<String, Any>()
        params["UserID"] = userId
        params["AccountNumber"] = accountNumber
        params["BPNumber"] = bpNumber
        params["ContractAccountId"] = utilityAccountNumber
        SessionUtils.Helpers.addDeviceParams(params)
        repository.post(
            "https://api.example/v1/Billing/GetBudgetBillingDetails",
            "GET_LEVEL_PAY_DATA_TAG",
            params
        )
    }

    /**
     * The action is sent as given, even when null. The response comes back through onComplete
     * under ENROLLED_UNENROLLED_LEVEL_PAY_TAG.
     */
    fun enrollUnenrollBudgetBilling(action: String?, accountNumber: String, userId: String) {
        repository.apply {
            val params: HashMap<String, Any?> = HashMap()
            params["Action"] = action
            params["ContractAccountId"] = accountNumber
            params["Channel"] = "WEB"
            params["UserID"] = userId
            // The action may be null; the map is handed on as it is.
            @Suppress("UNCHECKED_CAST")
            val body = params as HashMap<String, Any>
            SessionUtils.Helpers.addDeviceParams(body)
            post(
                "https://api.example/v1/Billing/EnrollUnenrollForBudgetBilling",
                "ENROLLED_UNENROLLED_LEVEL_PAY_TAG",
                body
            )
        }
    }
}
