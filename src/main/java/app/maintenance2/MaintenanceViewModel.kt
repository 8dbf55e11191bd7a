package app.maintenance2

import androidx.lifecycle.p
import app.api2.ErrorResponse
import app.maintenance.MaintenanceDataProvider
import app.viewmodel.BaseViewModel
import com.pelnelio.scm.module.maintenance.model.MaintenanceData
import ki.ApiResult

class MaintenanceViewModel : BaseViewModel() {
    val repositoryLazy: Lazy<MaintenanceDataProvider> = lazy {
        MaintenanceDataProvider(this)
    }

    var maintenanceLiveData: p<MaintenanceData> = p<MaintenanceData>()

    /**
     * Only a success tagged GET_MAINTENANCE_DATA_TAG is published. Successes with other tags and a
     * null result are ignored. Every failure, whatever its tag, goes to messages with the tag so
     * observers can tell which call failed.
     */
    override fun onComplete(s: String?, a: ApiResult<*>?) {
        when (a) {
            is ApiResult.Success<*> -> {
                when (s) {
                    "GET_MAINTENANCE_DATA_TAG" -> {
                        // Throws if data is null or not MaintenanceData.
                        maintenanceLiveData.k(a.data as MaintenanceData)
                    }
                }
            }
            is ApiResult.Failure<*> -> {
                messages.k(
                    ErrorResponse(
                        s,
                        a.errorMessage,
                        a.errorCode,
                        (a.errorType)
                    )
                )
            }
        }
    }
}
