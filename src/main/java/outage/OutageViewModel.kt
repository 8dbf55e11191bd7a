/*
 * Routes repository results to LiveData. Successes go to the LiveData that matches the request
 * tag, and failures become an ErrorResponse posted to messages.
 */
package outage

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.viewmodel.BaseViewModel
import result.ApiResult
import app.repository.OutageResponse
import com.pelnelio.scm.module.outage.model.OutageDataResponse
import com.pelnelio.scm.module.outage.model.ReportOutageResponseData

class OutageViewModel : BaseViewModel() {
    /**
     * Lazy, so the repository that receives this view model is created on first use rather than
     * during construction.
     */
    val repository by lazy { OutageResponse(this) }
    val outageDataLiveData = MutableLiveData<OutageDataResponse>()
    val reportOutageLiveData = MutableLiveData<ReportOutageResponseData>()

    override fun handleResult(tag: String?, result: ApiResult<Any>?) {
        // A null result, or a success with an unknown tag, changes nothing. The casts throw if the
        // data type doesn't match its tag, and setValue must run on the main thread.
        if (result is ApiResult.Success) {
            when (tag) {
                "GET_OUTAGE_DATA_TAG" -> {
                    outageDataLiveData.setValue(result.data as OutageDataResponse)
                }
                "REPORT_OUTAGE_TAG" -> {
                    reportOutageLiveData.setValue(result.data as ReportOutageResponseData)
                }
            }
        } else if (result is ApiResult.Failure) {
            messages.setValue(ErrorResponse(
                    tag,
                    result.errorMessage,
                    result.errorCode,
                    result.errorDetail
            ))
        }
    }


}
