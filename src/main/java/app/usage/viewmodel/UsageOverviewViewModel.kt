/*
 * Lazily builds a UsageRepository bound to this view model. It turns each tagged ApiResult it
 * receives into LiveData: either summary data or an ErrorResponse posted to messages.
 */
package app.usage.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import result.ApiResult
import app.viewmodel.BaseViewModel
import usage.UsageViewModel as UsageRepository
import app.rentalix.RentaLix as UsageSummaryData

class UsageOverviewViewModel : BaseViewModel() {
    val repository: Lazy<UsageRepository> = lazy { UsageRepository(this) }
    val summaryLiveData = MutableLiveData<UsageSummaryData>()


    /**
     * Only GET_USAGE_OVERVIEW_TAG successes are published and other tags are ignored. A null
     * result changes nothing, while every Failure is posted whatever its tag. LiveData.value must
     * be set on the main thread.
     */
    override fun onApiResult(tag: String?, result: ApiResult<Any>?) {
        if (result is ApiResult.Success<*>) {
            when (tag) {
                "GET_USAGE_OVERVIEW_TAG" -> {
                    summaryLiveData.value = result.data as UsageSummaryData
                }
            }
        } else if (result is ApiResult.Failure) {
            messages.value = ErrorResponse(tag, result.message, result.statusCode, 0)
        }
    }




}
