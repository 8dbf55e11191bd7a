/*
 * Sends dashboard requests through a lazily built API handler and routes each API result back into
 * LiveData by its service tag. On success, each of the four tags fills its own LiveData; any
 * failure goes to messages. loadDashboard builds the request body and sends it under
 * GET_DASHBOARD_DATA_TAG. That is the tag onApiResult later matches to fill dashboardLiveData.
 */
package dashboard.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.dashboard.DashboardApiHandler
import app.util2.SessionUtils
import app.viewmodel.BaseViewModel
import app.billing3.AccountBalance
import app.billing2.BillDashboard
import app.billing2.NotificationResponse
import app.rentalix.RentaLix
import commonapi.AddressProfile
import result.ApiResult
import usage.UsageViewModel

/** &bull; Dashboard view model
 * 1. Get the dashboard data
 * 2. Publish the dashboard, usage overview, account balance and user notification results
 */
class DashboardViewModel : BaseViewModel() {

    val dashboardRepository by lazy { DashboardApiHandler(this) }

    private val accountRepository by lazy { AddressProfile(this) }
    private val sessionRepository by lazy { UsageViewModel(this) }

    val usageOverviewLiveData = MutableLiveData<RentaLix>()
    val accountBalanceLiveData = MutableLiveData<ArrayList<AccountBalance>>()
    val dashboardLiveData = MutableLiveData<BillDashboard>()
    val notificationLiveData = MutableLiveData<NotificationResponse>()

    override
    /**
     * Every branch uses LiveData.setValue, so this callback must run on the main thread.
     */
    fun onApiResult(serviceTag: String?, result: ApiResult<out Any>) {
        // Results that are neither Success nor Failure are ignored, and a Success with an
        // unmatched tag is dropped.
        if(result is ApiResult.Success) {
            // Each branch casts data to its LiveData's type, so a tag's payload must have that
            // type.
            when (serviceTag) {
                "GET_DASHBOARD_DATA_TAG" -> dashboardLiveData.setValue(result.data as BillDashboard)
                "GET_USER_NOTIFICATION_TAG" -> notificationLiveData.setValue(result.data as NotificationResponse)
                "GET_USAGE_OVERVIEW_TAG" -> usageOverviewLiveData.setValue(result.data as RentaLix)
                "GET_ACCOUNT_BALANCE_TAG" -> accountBalanceLiveData.setValue(result.data as ArrayList<AccountBalance>)
            } }
        else if(result is ApiResult.Failure)
            // The failure keeps its tag, message and status code; the last argument is always 0.
            messages.setValue(ErrorResponse(serviceTag, result.message, result.statusCode, 0))
    }

    /** &bull; load app Dashboard */
    fun loadDashboard(BPNumber: String, utilityAccountNumber: String, dashBoardDate: String?, userId: String) {
        dashboardRepository.post("https://api.portal.example/service-api/v1/Account/UserDashboard", "GET_DASHBOARD_DATA_TAG",
            hashMapOf<String, Any>().apply {
                // A null date is still sent under its key, as an empty string.
                put("BPNumber", BPNumber); put("CANumber", utilityAccountNumber); put("UserId", userId); put("DashBordDate",dashBoardDate.orEmpty())
                put("OSType", "3")
                // The body map itself is passed, so device entries go into the same request.
                SessionUtils.Helpers.addDeviceParams(this) })
    }
}
