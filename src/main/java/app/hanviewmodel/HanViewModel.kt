/*
 * Both request helpers are Lazy wrappers built with this view model as their callback. Replies
 * from either helper therefore come back through onComplete, which routes success data by request
 * tag.
 */
package app.hanviewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.billing3.ServiceAccount
import app.billing4.MeterInfo
import app.han.HanState
import app.handevice.AddHanDeviceResponse
import app.pricingplan.ApiViewModel
import app.viewmodel.BaseViewModel
import result.ApiResult

/**
 * HAN provisioning: the account's meters (GET_METER_LIST_TAG), the service account behind the
 * chosen meter (GET_USER_DETAIL_BY_METER_TAG) and the add-device reply (ADD_HAN_DEVICE_TAG), each
 * published to its own LiveData; failures of any tag go to messages.
 */
class HanViewModel : BaseViewModel() {
    /**
     * These are Lazy objects, not delegated properties. Callers read them through .value, which
     * builds each one on first use.
     */
    val apiViewModel = lazy { ApiViewModel(this) }
    val state = lazy { HanState(this) }

    val changeLiveData = MutableLiveData<ArrayList<MeterInfo>>()
    val taggedLiveData = MutableLiveData<ServiceAccount>()
    val dispatchLiveData = MutableLiveData<AddHanDeviceResponse>()

    fun getUserDetailsByMeter(meterNumber: String) {
        state.value.post(
            "https://api.example/v1/Usage/GetUserDetailsByMeter",
            "GET_USER_DETAIL_BY_METER_TAG",
            hashMapOf<String, Any>("MeterNumber" to meterNumber)
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(tag: String?, result: ApiResult<*>?) {
        // Success data is cast to the type expected for its tag without a check. A tag that is not
        // listed is ignored.
        if (result is ApiResult.Success<*>) {
            when (tag) {
                "GET_METER_LIST_TAG" -> changeLiveData.value = ArrayList(result.data as List<MeterInfo>)
                "GET_USER_DETAIL_BY_METER_TAG" -> taggedLiveData.value = result.data as ServiceAccount
                "ADD_HAN_DEVICE_TAG" -> dispatchLiveData.value = result.data as AddHanDeviceResponse
            }
        } else if (result is ApiResult.Failure) {
            // The failing tag travels with the error, so an observer can tell which request
            // failed.
            messages.value = ErrorResponse(tag, result.message, result.statusCode, result.errorDetail)
        }
    }
}
