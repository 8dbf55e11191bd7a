/*
 * Builds and posts the requests that read and save an account's notification preferences, then
 * turns the replies into LiveData for the screens. Both requests go to one endpoint through the
 * repository and are told apart by a Mode field and by the tag passed to post. onResponse uses
 * that tag to choose which LiveData to set. Before saving, the code makes sure SharedAccountHolder
 * holds an account, loading the saved accounts on a worker thread and waiting for them, because
 * the save needs that account's BP number and utility account number.
 */
package app.account.settings

import app.util2.SharedAccountHolder
import androidx.lifecycle.MutableLiveData
import result.ApiResult
import app.account.AccountInfo
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.api2.SuccessData
import app.cache.tasks.LoadLoginUsersTask
import app.util2.SessionUtils
import app.viewmodel.BaseViewModel
import logging.ErrorLogger
import app.account3.NotificationPreferenceData
import org.json.JSONArray
import app.account2.NotificationRepository
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class NotificationPreferenceViewModel : BaseViewModel() {

    /**
     * Created on first use and given this view model.
     */
    private val repository by lazy {
        NotificationRepository(this)
    }

    val notificationPreferenceData = MutableLiveData<NotificationPreferenceData>()

    /** True while the preferences are being fetched. */
    val loading = MutableLiveData<Boolean>()

    /** The outcome of a save, as the usage-alert screen reads it. */
    val responseData = MutableLiveData<app.notification.preferences.ApiResponse<Any>>()

    /** Whether a save is under way, as the usage-alert screen reads it. */
    val stateData = MutableLiveData<app.notification.preferences.NetworkState>()

    // The base class's results under the names the preference screens observe.
    val responseLiveData get() = events
    /**
     * This is the same object as responseLiveData; in this class only a successful save posts to
     * it.
     */
    val preferenceLiveData get() = events
    val messageLiveData get() = messages

    /**
     * Fetches the account's notification preferences: the same endpoint as the update, in mode 1
     * (the update sends mode 2).
     */
    fun getNotificationPreference(userId: String, accountNumber: String) {
        // Set before posting and cleared in onResponse when the fetch tag comes back, whether the
        // fetch succeeded or failed.
        loading.setValue(true)
        val requestMap = HashMap<String, Any>().apply {
            put("AccountNumber", accountNumber)
            put("UserId", userId)
            put("Mode", 1)
        }
        SessionUtils.Helpers.addDeviceParams(requestMap)
        repository.post(
            "https://portal-api.example/service-api/v1/Account/GetSetNotificationPreference",
            "GET_NOTIFICATION_PREFERENCE_TAG", requestMap
        )
    }

    fun updateNotificationPreference(
        userId: String,
        accountNumber: String,
        budgetWeeklyNotify: Boolean,
        budgetBiWeeklyNotify: Boolean,
        budgetMonthlyNotify: Boolean,
        budgetOtherNotify: String,
        isQuietHours: Boolean,
        hoursFrom: String,
        hoursTo: String,
        notificationType: String,
        emailId: String,
        contactNumber: String,
        notificationData: JSONArray
    ) {
        // Loads the saved accounts once and picks the default one, falling back to the first
        if (SharedAccountHolder.cachedAccount == null) {
            // Starts as an empty list, so if the load is interrupted or throws, the cast below
            // still works and no account is cached.
            var loaded: Any = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            // shutdown lets the task already submitted run to the end, and future.get then blocks
            // the calling thread until it does.
            service.shutdown()
            try {
                loaded = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            val accounts = loaded as ArrayList<AccountInfo>
            SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) {
                // For example, with accounts A and B where only B is the default, B is cached; if
                // neither is the default, A is.
                accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
            } else {
                null
            }
        }
        // Throws NullPointerException when no saved account was found, so in that case the save is
        // never posted.
        val accountInfo = SharedAccountHolder.cachedAccount!!
        val bpNumber = accountInfo.bpNumber

        val updateMap = HashMap<String, Any>().apply {
            put("AccountNumber", accountNumber)
            put("UserId", userId)
            put("Mode", 2)
            // Case is ignored, so "highusage" also matches; for any other type the three budget
            // flags are left out of the request.
            if (notificationType.equals(
                    "HighUsage", ignoreCase = true)) {
                put("BudgetWeaklyNotify", budgetWeeklyNotify)
                put("BudgetBiWeaklyNotify", budgetBiWeeklyNotify)
                put("BudgetMonthlyNotify", budgetMonthlyNotify)
            }
            put("BudgetOtherNotify", budgetOtherNotify)
            put("IsQuietHours", isQuietHours)
            put("HoursFrom", hoursFrom)
            put("HoursTo", hoursTo)
            put("NotificationType", notificationType)
            put("EmailID", emailId)
            put("ContactNumber", contactNumber)
        }

        // Every entry is sent as given, with its own IsActive, so a channel switched off is saved as off.
        updateMap["AccountNotifyDetails"] = notificationData
        // BPNumber comes from the cached account, not from the accountNumber argument.
        updateMap["BPNumber"] = bpNumber
        // Loads the saved accounts once and picks the default one, falling back to the first
        if (SharedAccountHolder.cachedAccount == null) {
            var loaded: Any = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                loaded = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            val accounts = loaded as ArrayList<AccountInfo>
            SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) {
                accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
            } else {
                null
            }
        }
        // Read from the same cached account as BPNumber.
        updateMap["ContractAccount"] = SharedAccountHolder.cachedAccount!!.utilityAccountNumber

        SessionUtils.Helpers.addDeviceParams(updateMap)

        // This LOADING is matched by LOADED in onResponse for the save tag, on success or failure.
        stateData.setValue(app.notification.preferences.NetworkState.LOADING)
        repository.post(
            "https://portal-api.example/service-api/v1/Account/GetSetNotificationPreference",
            "SET_NOTIFICATION_PREFERENCE_TAG", updateMap
        )
    }

    override fun onResponse(requestTag: String?, result: ApiResult<Any>) {
        // The first block updates the progress state for each tag whatever the outcome, and the
        // second publishes the data or the error, so a failed save reaches both responseData and
        // messages.
        if (requestTag == "GET_NOTIFICATION_PREFERENCE_TAG") {
            loading.setValue(false)
        } else if (requestTag == "SET_NOTIFICATION_PREFERENCE_TAG") {
            stateData.setValue(app.notification.preferences.NetworkState.LOADED)
            responseData.setValue(
                if (result is ApiResult.Success) {
                    // A success without a SuccessData payload still reports true, with an empty
                    // message.
                    app.notification.preferences.ApiResponse(true, "", (result.data as? SuccessData)?.message ?: "")
                } else {
                    val failure = result as ApiResult.Failure
                    app.notification.preferences.ApiResponse(false, failure.statusCode.toString(), failure.message)
                }
            )
        }
        if (result is ApiResult.Success) {
            if (requestTag == "GET_NOTIFICATION_PREFERENCE_TAG") {
                // The cast expects the fetch reply to be NotificationPreferenceData; any other
                // type throws ClassCastException.
                notificationPreferenceData.setValue(result.data as NotificationPreferenceData)
            } else if (requestTag == "SET_NOTIFICATION_PREFERENCE_TAG") {
                val data = (result.data as SuccessData)
                events.setValue(
                    RequestStatusInfo(
                        requestTag, data.message, data.successStatus
                    )
                )
            }
        } else if (result is ApiResult.Failure) {
            // Failures of either request, or of any other tag, end up here with the tag attached,
            // so a screen can tell them apart.
            messages.setValue(ErrorResponse(requestTag, result.message, result.statusCode, result.extra))
        }
    }

}
