/*
 * Collects usage chart data. Two lazily created request objects, both given this view model, feed
 * results back through onApiResult. That method routes each successful payload by request tag into
 * one of five LiveData fields and sends failures to messages.
 */
package app.usage.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import result.ApiResult
import app.viewmodel.BaseViewModel
import greenbutton.GreenButtonData
import app.meters.MeterDataRequest
import app.billing3.UtilityItem
import usage.UsageViewModel as UsageRepository
import chart.rate.RateInfo
import chart.usage.UsageData
import chart.usage.UsageChartItem2

class UsageViewModel : BaseViewModel() {

    val repository: Lazy<UsageRepository> = lazy { UsageRepository(this) }

    val secondaryRepository: Lazy<MeterDataRequest> = lazy { MeterDataRequest(this) }


    /**
     * Reading this getter creates the repository on first access.
     */
    val repositoryLiveData get() = repository.value
    val usageDataLiveData = MutableLiveData<UsageData>()
    val monthlyDataLiveData = MutableLiveData<ArrayList<UsageChartItem2>>()
    /**
     * Declared var: assigning a new instance leaves observers attached to the old one without
     * further updates.
     */
    var meterDataLiveData = MutableLiveData<ArrayList<UtilityItem>>()
    val ryuDataLiveData = MutableLiveData<RateInfo>()
    var greenButtonLiveData = MutableLiveData<GreenButtonData>()


    /**
     * Each cast assumes the parser for that tag returns the named type; any other type throws
     * ClassCastException, though list element types are not checked. Minute, day and hour requests
     * share usageDataLiveData, so the latest of those results wins. Unknown tags are dropped, and
     * a null result does nothing.
     */
    override fun onApiResult(tag: String?, result: ApiResult<Any>?) {
        if (result is ApiResult.Success<*>) {
            val data = result.data
            when (tag) {


                "GET_USAGE_BY_MONTH" -> {
                    monthlyDataLiveData.value = data as ArrayList<UsageChartItem2>
                }
                "GET_GREEN_BUTTON_DATA_TAG" ->{
                    greenButtonLiveData.value = data as GreenButtonData
                }

                "GET_USAGE_BY_MINUTE", "GET_USAGE_BY_DAY", "GET_USAGE_BY_HOUR" -> {
                    usageDataLiveData.value = data as UsageData
                }
                "GET_METER_DATA_TAG" -> {
                    meterDataLiveData.value = data as ArrayList<UtilityItem>
                }
                "GET_RYU_EVENT_BY_DAY_TAG" ->{
                    ryuDataLiveData.value = data as RateInfo
                }

            }
        } else if (result is ApiResult.Failure) {
            messages.value = ErrorResponse(tag, result.message, result.statusCode, 0)
        }
    }

}
