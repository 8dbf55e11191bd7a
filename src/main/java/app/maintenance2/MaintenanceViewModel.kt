/*
 * Turns finished API calls into LiveData updates. onComplete receives a request tag and its
 * ApiResult, and it posts a successful GET_MAINTENANCE_DATA_TAG payload to maintenanceLiveData.
 * Any failure is wrapped in an ErrorResponse and sent to messages.
 */
package app.maintenance2

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.maintenance.MaintenanceDataProvider
import app.viewmodel.BaseViewModel
import outage.response.OutageResponse
import result.ApiResult

class MaintenanceViewModel : BaseViewModel() {
    /**
     * Created only on first access of value, with this view model passed in.
     */
    val repositoryLazy: Lazy<MaintenanceDataProvider> = lazy {
        MaintenanceDataProvider(this)
    }

    var maintenanceLiveData: MutableLiveData<OutageResponse> = MutableLiveData<OutageResponse>()

    override fun onComplete(s: String?, a: ApiResult<*>?) {
        when (a) {
            is ApiResult.Success<*> -> {
                // A success with any other tag is ignored.
                when (s) {
                    "GET_MAINTENANCE_DATA_TAG" -> {
                        // Throws if data is null or not OutageResponse.
                        maintenanceLiveData.setValue(a.data as OutageResponse)
                    }
                }
            }
            is ApiResult.Failure -> {
                // Failures are reported for every tag, carrying the tag, message and status code,
                // with a fixed 0 as the last argument.
                messages.setValue(
                    ErrorResponse(
                        s,
                        a.message,
                        a.statusCode,
                        0
                    )
                )
            }
            null -> {}
        }
    }
}
