/*
 * Receives tagged API results in onResult and publishes each success to its own LiveData. For the
 * URL, maintenance, hide/show and label responses it first stores the matching service-master
 * record through fetchApiData, which blocks until the save ends, and only then sets the LiveData.
 * fetchApiData and isApiDateChanged both read masterUrls, so they depend on the GET_MASTER_URL_TAG
 * response having arrived first. isApiDateChanged compares a record's lastUpdated value with the
 * date cached for that id.
 */
package app.startup

import androidx.lifecycle.MutableLiveData
import app.account.AppConfigData
import app.account.Feature
import app.account.UiText
import app.account.ServiceMaster
import app.account.UsageSummary
import app.api2.ErrorResponse
import app.viewmodel.BaseViewModel
import app.cache.tasks.LoadMasterUrlTask
import app.cache.tasks.SaveMasterDataTask
import publicip.IpAddress
import dynamicurl.DynamicUrl
import logging.ErrorLogger
import result.ApiResult
import app.splash.SplashRepository
import app.util2.ViewUtils
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class StartupViewModel : BaseViewModel() {
    /**
     * Created on first read of repository and handed this view model, so nothing is built until a
     * caller needs it.
     */
    val repositoryLazy: Lazy<SplashRepository> = lazy { SplashRepository(this) }

    val repository: SplashRepository
        get() = repositoryLazy.value

    /**
     * On success, tags not listed in the when are ignored.
     */
    override fun onResult(tag: String?, result: ApiResult<*>) {
        if (result is ApiResult.Success<*>) {
            when (tag) {
                "GET_ALL_URL_TAG" -> {
                    // fetchApiData returns only after the save finishes, so allUrlInfo observers
                    // are notified after the record for id "3" is stored.
                    fetchApiData("3")
                    allUrlInfo.value = result.data as AppConfigData
                }

                "GET_MAINTENANCE_TAG" -> {
                    fetchApiData("1")
                    this.maintenanceData.value = result.data as UsageSummary
                }

                "GET_HIDE_SHOW_TAG" -> {
                    fetchApiData("4")
                    this.hideShowList.value = result.data as ArrayList<Feature>
                }

                "GET_MULTILINGUAL_TAG" -> {
                    fetchApiData("8")
                    this.labelList.value = result.data as ArrayList<UiText>
                }

                "GET_PUBLIC_IP_TAG" -> ipAddress.value = result.data as IpAddress
                "GET_ALL_DYNAMIC_URL_TAG" -> this.dynamicUrls
                    .setValue(result.data as ArrayList<DynamicUrl>)

                "GET_MASTER_URL_TAG" -> masterUrls.value = result.data as ArrayList<ServiceMaster>
            }
        } else if (result is ApiResult.Failure) {
            // Every failed call, whatever its tag, goes to messages carrying the tag so
            // observers can tell which request failed.
            messages.value = ErrorResponse(tag, result.message, result.statusCode, 0)
        }
    }

    // API Data Fetching
    fun fetchApiData(masterId: String) {
        // With masterUrls never set, data is null and nothing is saved; with a list holding no
        // record whose masterId matches ignoring case, a default ServiceMaster() is saved.
        val list = this.masterUrls.value
        val data = if (list == null) null else list.firstOrNull { mData: ServiceMaster -> mData.masterId.equals(masterId, ignoreCase = true) } ?: ServiceMaster()
        if (data != null) {
            // The save runs on a new single-thread executor, but future.get() makes the caller
            // wait; interruption or a failing task is only logged.
            val executorService = Executors.newSingleThreadExecutor()
            val future = executorService.submit(SaveMasterDataTask(data))
            executorService.shutdown()
            try {
                future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
        }
    }

    // Check if API Data Has Changed
    fun isApiDateChanged(masterId: String): Boolean {
        // A missing list or unmatched id falls back to a default ServiceMaster(), whose
        // lastUpdated is then compared.
        val masterList = this.masterUrls.value ?: ArrayList()
        val masterData = masterList.firstOrNull { mData: ServiceMaster ->
            mData.masterId.equals(masterId, ignoreCase = true)
        } ?: ServiceMaster()
        val newData = masterData.lastUpdated
        val executorService = Executors.newSingleThreadExecutor()
        val future = executorService.submit(LoadMasterUrlTask(masterId))
        executorService.shutdown()
        // A failed load yields an empty cache date, which counts as changed below.
        val cacheDate = try {
            future.get()
        } catch (e: InterruptedException) {
            ErrorLogger.log(e)
            ""
        } catch (e: ExecutionException) {
            ErrorLogger.log(e)
            ""
        } as String
        // True when ViewUtils.hasText finds no cached date or it differs ignoring case: cached
        // "A1" against lastUpdated "a1" gives false, "A1" against "B2" gives true.
        return !ViewUtils.hasText(cacheDate) || !cacheDate.equals(newData, ignoreCase = true)
    }

    /**
     * Set only by the GET_MASTER_URL_TAG response; until then fetchApiData saves nothing and
     * isApiDateChanged compares against a default record.
     */
    val masterUrls: MutableLiveData<ArrayList<ServiceMaster>?> = MutableLiveData<ArrayList<ServiceMaster>?>()
    val allUrlInfo: MutableLiveData<AppConfigData?> = MutableLiveData<AppConfigData?>()
    val labelList: MutableLiveData<ArrayList<UiText>?> = MutableLiveData<ArrayList<UiText>?>()
    val maintenanceData: MutableLiveData<UsageSummary?> = MutableLiveData<UsageSummary?>()
    val hideShowList: MutableLiveData<ArrayList<Feature>?> = MutableLiveData<ArrayList<Feature>?>()
    val ipAddress: MutableLiveData<IpAddress?> = MutableLiveData<IpAddress?>()

    val dynamicUrls: MutableLiveData<ArrayList<DynamicUrl>?> = MutableLiveData<ArrayList<DynamicUrl>?>()
}
