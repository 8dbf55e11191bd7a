package app.zenvilix

import account.SelvaNiaData
import androidx.lifecycle.p
import apiresult.ApiResult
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

    val selvaNiaData = p<SelvaNiaData>()

    override fun onComplete(requestTag: String?, result: ApiResult<Any>?) {
        when (result) {
            is ApiResult.Success -> {
                // Tags must equal those passed to the repository. Successes under any other tag
                // are dropped.
                when (requestTag) {
                    "GET_LEVEL_PAY_DATA_TAG" -> {
                        // The cast assumes the parser returns SelvaNiaData for this tag and throws
                        // otherwise.
                        selvaNiaData.k(result.data as SelvaNiaData)
                    }

                    "ENROLLED_UNENROLLED_LEVEL_PAY_TAG" -> {
                        events.k(
                            RequestStatusInfo(
                                requestTag,
                                result.successStatus,
                                result.details.toString()
                            )
                        )
                    }
                }
            }

            is ApiResult.Failure -> {
                messages.k(
                    ErrorResponse(
                        requestTag,
                        result.message,
                        result.code,
                        result.details
                    )
                )
            }

            else -> {}
        }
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
            SessionUtils.helpers.addDefaultParams(params)
            post(
                "https://api.example/v1/Billing/EnrollUnenrollForBudgetBilling",
                "ENROLLED_UNENROLLED_LEVEL_PAY_TAG",
                params
            )
        }
    }
}
