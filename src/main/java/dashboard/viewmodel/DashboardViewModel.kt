package dashboard.viewmodel

import androidx.lifecycle.p
import app.api2.ErrorResponse
import app.dashboard.DashboardApiHandler
import app.util2.SessionUtils
import base.BaseViewModel
import com.pelnelio.scm.application.base_network.common_network.model.AccountBalanceData
import com.pelnelio.scm.module.home.model.DashboardData
import com.pelnelio.scm.module.home.model.UserNotificationData
import com.pelnelio.scm.module.usage.model.usageoverview.UsageSummaryData
import profile.AddressProfile
import result.ApiResult
import usage.UsageViewModel

/** &bull; Dashboard view model
 * 1. Get the dashboard data
 * 2. Publish the dashboard, usage overview, account balance and user notification results
 */
class DashboardViewModel : BaseViewModel() {

    /**
     * Each handler is built on first use and receives this view model, so results are delivered to
     * onApiResult.
     */
    private val dashboardRepository by lazy { DashboardApiHandler(this) }

    private val accountRepository by lazy { AddressProfile(this) }
    private val sessionRepository by lazy { UsageViewModel(this) }

    val usageOverviewLiveData = p<UsageSummaryData>()
    val accountBalanceLiveData = p<ArrayList<AccountBalanceData>>()
    val dashboardLiveData = p<DashboardData>()
    val notificationLiveData = p<UserNotificationData>()

    override
    /**
     * The service tag tells the result apart; a success with an unlisted tag publishes nothing.
     */
    fun onApiResult(serviceTag: String?, result: ApiResult<out Any>) {
        // Each data cast must match the type its tag produces, or a ClassCastException is thrown
        // here.
        if(result is ApiResult.Success) {
            when (serviceTag) {
                "GET_DASHBOARD_DATA_TAG" -> dashboardLiveData.k(result.data as DashboardData)
                "GET_USER_NOTIFICATION_TAG" -> notificationLiveData.k(result.data as UserNotificationData)
                "GET_USAGE_OVERVIEW_TAG" -> usageOverviewLiveData.k(result.data as UsageSummaryData)
                "GET_ACCOUNT_BALANCE_TAG" -> accountBalanceLiveData.k(result.data as ArrayList<AccountBalanceData>)
            } }
        else if(result is ApiResult.Failure)
            // Every failure, whatever its tag, goes to the one error stream along with the tag
            // that failed.
            errorLiveData.k(ErrorResponse(serviceTag, result.errorMessage, result.errorCode, result.errorDetail))
    }

    /** &bull; load app Dashboard */
    fun loadDashboard(BPNumber: String, utilityAccountNumber: String, dashBoardDate: String?, userId: String) {
        // The tag passed here must equal the one matched in onApiResult, or the dashboard result
        // is dropped.
        dashboardRepository.post("https://api.portal.example/service-api/v1/Account/UserDashboard", "GET_DASHBOARD_DATA_TAG",
            hashMapOf<String, Any?>().apply {
                // The date may be null and is still sent under its key.
                put("BPNumber", BPNumber); put("CANumber", utilityAccountNumber); put("UserId", userId); put("DashBordDate",dashBoardDate)
                put("OSType", "3")
                // Device parameters are added after the fixed keys, so any key they share replaces
                // the value set above.
                SessionUtils.helpers.addDeviceParams(this) })
    }
}
