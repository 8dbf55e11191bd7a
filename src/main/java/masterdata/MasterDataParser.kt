/*
 * Turns master-data API responses into model objects and stores most of them before returning.
 * parse picks a private parser from the request tag and hands it to parseResponse with the request
 * code. Each parser catches any exception and returns the same generic Failure. Stores are done by
 * submitting a task to a new single-thread executor and blocking on its future, so the write has
 * finished before the result is returned. Errors from a task are only logged, so a failed store
 * still yields Success. Where a clear task precedes a save, the clear is awaited first so old rows
 * go before new ones are written.
 */
package masterdata

import app.account.AppConfigData
import app.account.Feature
import app.account.ServiceMaster
import app.account.UiText
import app.account.UsageSummary
import app.api2.ApiResponseParser
import app.cache.PreferenceStore
import app.cache.ServiceCache
import app.cache.tasks.ClearBannerInfoTask
import app.cache.tasks.ClearMaintenanceTask
import app.cache.tasks.ClearMetricSystemTask
import app.cache.tasks.SaveBannerInfoTask
import app.cache.tasks.SaveHideShowTask
import app.cache.tasks.SaveMaintenanceTask
import app.cache.tasks.SaveMetricSystemTask
import app.cache.tasks.SaveOutagePolygonThemeTask
import app.cache.tasks.SaveReadRightRoleTask
import app.cache.tasks.SaveThemeConfigTask
import app.storage.DataTask
import dynamicurl.DynamicUrl
import result.ApiResult
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import utility.SaveUtilityDataTask
import publicip.IpAddress
import logging.ErrorLogger
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class MasterDataParser : ApiResponseParser() {

    /**
     * An unknown tag fails at once and none of the parsers sees the body.
     */
    override fun parse(apiResponse: String, requestTag: String, requestCode: Int): ApiResult<Any?> {
        return when (requestTag) {
            "GET_MAINTENANCE_TAG" -> {
                parseResponse(apiResponse, requestCode, this::parseMaintenanceData)
            }
            "GET_ALL_URL_TAG" -> parseResponse(apiResponse, requestCode, this::parseAllUrlData)
            "GET_PUBLIC_IP_TAG" -> parseResponse(apiResponse, requestCode, this::parsePublicIpAddress)
            "GET_ALL_DYNAMIC_URL_TAG" -> parseResponse(apiResponse, requestCode, this::parseAllDynamicUrl)
            "GET_MULTILINGUAL_TAG" -> parseResponse(apiResponse, requestCode, this::parseMultilingual)
            "GET_HIDE_SHOW_TAG" -> parseResponse(apiResponse, requestCode, this::parseHideShowData)
            "GET_MASTER_URL_TAG" -> parseResponse(apiResponse, requestCode, this::parseMasterData)
            else -> ApiResult.Failure("Sorry, There is some error.")
        }
    }

    /**
     * Takes either a JSON array of master records or a single record object, and uses JSONTokener
     * to look at the first value to choose the branch. For example, "[{…},{…}]" gives two
     * ServiceMaster entries and "{…}" gives one. Any other top-level value matches neither branch
     * and returns Success with an empty list. Keys that are absent become empty strings through
     * optString. An array element that is not an object makes optJSONObject return null, so
     * reading it throws and the whole call returns Failure.
     */
    private fun parseMasterData(data : String) : ApiResult<*> {
        return try {
            val masterArrayList = ArrayList<ServiceMaster>()
            val json = JSONTokener(data).nextValue()
            when (json) {
                is JSONArray -> {
                    val jsonArrayMasterData = JSONArray(data)
                    val arrayLength = jsonArrayMasterData.length()
                    for (i in 0 until arrayLength) {
                        val objServerMastert = jsonArrayMasterData.optJSONObject(i)
                        val serviceMaster = ServiceMaster()
                        serviceMaster.masterId = objServerMastert.optString("MasterID")
                        serviceMaster.serviceName = objServerMastert.optString("ServiceName")
                        serviceMaster.lastUpdated = objServerMastert.optString("LastUpdated")
                        masterArrayList.add(serviceMaster)
                    }
                }
                is JSONObject -> {
                    val jsonObject = JSONObject(data)
                    val serviceMaster = ServiceMaster()
                    serviceMaster.masterId = jsonObject.optString("MasterID")
                    serviceMaster.serviceName = jsonObject.optString("ServiceName")
                    serviceMaster.lastUpdated = jsonObject.optString("LastUpdated")
                    masterArrayList.add(serviceMaster)
                }
            }
            ApiResult.Success(masterArrayList)
        }  catch (ex: Exception) {
            ApiResult.Failure("Sorry, There is some error.")
        }
    }

    /**
     * AppConfigData.parse builds the config, and each non-empty section is then stored in a fixed
     * order: utilities, metric systems (clear, then save), read-right roles, banners (clear, then
     * save), polygon themes and theme configs. A null or empty section skips both its clear and
     * its save, so data stored earlier for it stays as it was. Each step blocks until it is done.
     * A failed step is logged and the next step still runs, and Success with the parsed config is
     * returned either way.
     */
    private fun parseAllUrlData(data : String) : ApiResult<*> {
        return try {
            val objMasterUrls = JSONObject(data)
            val appConfigData = AppConfigData.parse(objMasterUrls)

            if (!appConfigData.utilities.isNullOrEmpty()) {
                val saveUtilitiesTask = SaveUtilityDataTask(appConfigData.utilities!!, 1)
                val singleWorkExecutor = Executors.newSingleThreadExecutor()
                val future = singleWorkExecutor.submit(saveUtilitiesTask)
                // shutdown lets the task already submitted run to the end and then lets the thread
                // exit, so no idle executor is left behind.
                singleWorkExecutor.shutdown()
                try {
                    // This blocks the calling thread until the utility data has been written.
                    future.get()
                } catch (ie: InterruptedException) {
                    ErrorLogger.log(ie)
                } catch (ee: ExecutionException) {
                    ErrorLogger.log(ee)
                }

            }
            if (!appConfigData.metricSystems.isNullOrEmpty()) {
                // The task is an object, so the same instance is submitted on every call.
                val clearMetricSystemTask = ClearMetricSystemTask
                val singleWorkExecutor = Executors.newSingleThreadExecutor()
                val future = singleWorkExecutor.submit(clearMetricSystemTask)
                singleWorkExecutor.shutdown()
                try {
                    // Waiting here keeps the clear from running at the same time as the save on
                    // the second executor. Without the wait, the save could land first and then be
                    // wiped.
                    future.get()
                } catch (ie: InterruptedException) {
                    ErrorLogger.log(ie)
                } catch (ee: ExecutionException) {
                    ErrorLogger.log(ee)
                }

                val saveMetricSystemTask = SaveMetricSystemTask(appConfigData.metricSystems!!)
                val workExecutor = Executors.newSingleThreadExecutor()
                val future1 = workExecutor.submit(saveMetricSystemTask)
                workExecutor.shutdown()
                try {
                    future1.get()
                } catch (ie: InterruptedException) {
                    ErrorLogger.log(ie)
                } catch (ee: ExecutionException) {
                    ErrorLogger.log(ee)
                }
            }
            if (!appConfigData.readRightRoles.isNullOrEmpty()) {
                val saveReadRightRoleTask = SaveReadRightRoleTask(appConfigData.readRightRoles!!)
                val workExecutor = Executors.newSingleThreadExecutor()
                val futureRole = workExecutor.submit(saveReadRightRoleTask)
                workExecutor.shutdown()
                try {
                    futureRole.get()
                } catch (ie: InterruptedException) {
                    ErrorLogger.log(ie)
                } catch (ee: ExecutionException) {
                    ErrorLogger.log(ee)
                }
            }
            if (!appConfigData.bannerUrls.isNullOrEmpty()) {
                // This follows the same clear-then-save sequence as the metric systems, so the
                // stored banners are replaced rather than added to.
                val clearBannerInfoTask = ClearBannerInfoTask
                val singleWorkExecutor = Executors.newSingleThreadExecutor()
                val future = singleWorkExecutor.submit(clearBannerInfoTask)
                singleWorkExecutor.shutdown()
                try {
                    future.get()
                } catch (ie: InterruptedException) {
                    ErrorLogger.log(ie)
                } catch (ee: ExecutionException) {
                    ErrorLogger.log(ee)
                }

                val saveBannerInfoTask = SaveBannerInfoTask(appConfigData.bannerUrls!!)
                val workExecutor = Executors.newSingleThreadExecutor()
                val futureBanner = workExecutor.submit(saveBannerInfoTask)
                workExecutor.shutdown()
                try {
                    futureBanner.get()
                } catch (ie: InterruptedException) {
                    ErrorLogger.log(ie)
                } catch (ee: ExecutionException) {
                    ErrorLogger.log(ee)
                }
            }

            if (!appConfigData.polygonThemes.isNullOrEmpty()) {
                val saveOutagePolygonThemeTask = SaveOutagePolygonThemeTask(appConfigData.polygonThemes!!)
                val workExecutor = Executors.newSingleThreadExecutor()
                val outagePolygonThemeFuture = workExecutor.submit(saveOutagePolygonThemeTask)
                workExecutor.shutdown()
                try {
                    outagePolygonThemeFuture.get()
                } catch (ie: InterruptedException) {
                    ErrorLogger.log(ie)
                } catch (ee: ExecutionException) {
                    ErrorLogger.log(ee)
                }
            }

            if (!appConfigData.themeConfigs.isNullOrEmpty()) {
                val saveThemeConfigTask = SaveThemeConfigTask(appConfigData.themeConfigs!!)
                val workExecutor = Executors.newSingleThreadExecutor()
                val futureTheme = workExecutor.submit(saveThemeConfigTask)
                workExecutor.shutdown()
                try {
                    futureTheme.get()
                } catch (ie: InterruptedException) {
                    ErrorLogger.log(ie)
                } catch (ee: ExecutionException) {
                    ErrorLogger.log(ee)
                }
            }
            // The parsed config is returned even if some of the stores above failed.
            ApiResult.Success(appConfigData)
        }  catch (ex: Exception) {
            ApiResult.Failure("Sorry, There is some error.")
        }
    }

    /**
     * Reads the "Table" array into UiText entries, taking every field through optString, so a
     * missing key becomes "". If "Table" is absent, the list stays empty, and it is still stored
     * and returned as Success.
     */
    private fun parseMultilingual(data: String) : ApiResult<*> {
        return try {
            val root = JSONObject(data)
            val controlBuilders = ArrayList<UiText>()
            val jsonArrayMultilingual = root.optJSONArray("Table")
            if (jsonArrayMultilingual != null) {
                for (i in 0 until jsonArrayMultilingual.length()) {
                    val objMultilingual = jsonArrayMultilingual.optJSONObject(i)
                    val controlBuilder = UiText()
                    controlBuilder.controlGuId = objMultilingual.optString("ControlGuId")
                    controlBuilder.controlId = objMultilingual.optString("ControlId")
                    controlBuilder.controlText = objMultilingual.optString("ControlText")
                    controlBuilder.controlTitle = objMultilingual.optString("ControlTitle")
                    controlBuilder.controlPlaceHolder = objMultilingual.optString("ControlPlaceholder")
                    controlBuilder.languageCode = objMultilingual.optString("LanguageCode")
                    controlBuilder.moduleGuId = objMultilingual.optString("ModuleGuId")
                    controlBuilder.lastUpdated = objMultilingual.optString("LastUpdated")
                    controlBuilder.errorMessage = objMultilingual.optString("ErrorMessage")
                    controlBuilders.add(controlBuilder)
                }
            }
            // The cache is emptied only after the loop succeeds, so a malformed element causes a
            // Failure and leaves the cache untouched. An empty response still clears it.
            ServiceCache.entryCache.clear()
            val dataTask = DataTask(controlBuilders, 1)
            val workExecutor = Executors.newSingleThreadExecutor()
            val future = workExecutor.submit(dataTask)
            workExecutor.shutdown()
            try {
                future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            ApiResult.Success(controlBuilders)
        }  catch (ex: Exception) {
            ApiResult.Failure("Sorry, There is some error.")
        }
    }

    /**
     * UsageSummary.fromJson builds the summary. Stored maintenance data is cleared and then the
     * new summary is saved, each step awaited in turn, so the summary is written only after the
     * clear has finished or failed.
     */
    private fun parseMaintenanceData(data : String) : ApiResult<*> {
        return try {
            val root = JSONObject(data)
            val usageSummary = UsageSummary.fromJson(root)
            val clearMaintenanceTask = ClearMaintenanceTask
            val singleWorkExecutor = Executors.newSingleThreadExecutor()
            val future = singleWorkExecutor.submit(clearMaintenanceTask)
            singleWorkExecutor.shutdown()
            try {
                future.get()
            } catch (ie: InterruptedException) {
                ErrorLogger.log(ie)
            } catch (ee: ExecutionException) {
                ErrorLogger.log(ee)
            }

            val saveMaintenanceTask = SaveMaintenanceTask(usageSummary)
            val workExecutor = Executors.newSingleThreadExecutor()
            val future1 = workExecutor.submit(saveMaintenanceTask)
            workExecutor.shutdown()
            try {
                future1.get()
            } catch (ie: InterruptedException) {
                ErrorLogger.log(ie)
            } catch (ee: ExecutionException) {
                ErrorLogger.log(ee)
            }

            ApiResult.Success(usageSummary)
        }  catch (ex: Exception) {
            ApiResult.Failure("Sorry, There is some error.")
        }
    }

    /**
     * Reads "objFeatureEnable" into Feature entries. A missing FeatureId becomes 0 and a missing
     * Status becomes false. If the array is absent, an empty list is still handed to
     * SaveHideShowTask and returned as Success.
     */
    private fun parseHideShowData(data: String) : ApiResult<*> {
        return try {
            val root = JSONObject(data)
            val objFeatureEnable = root.optJSONArray("objFeatureEnable")
            val featureList = ArrayList<Feature>()
            if (objFeatureEnable != null) {
                for (i in 0 until objFeatureEnable.length()) {
                    val objHideShow = objFeatureEnable.optJSONObject(i)
                    val feature = Feature()
                    feature.featureId = objHideShow.optInt("FeatureId")
                    feature.featureName = objHideShow.optString("FeatureName")
                    feature.status = objHideShow.optBoolean("Status")
                    featureList.add(feature)
                }
            }
            val saveHideShowTask = SaveHideShowTask(featureList)
            val workExecutor = Executors.newSingleThreadExecutor()
            val future = workExecutor.submit(saveHideShowTask)
            workExecutor.shutdown()
            try {
                future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            ApiResult.Success(featureList)
        }  catch (ex: Exception) {
            ApiResult.Failure("Sorry, There is some error.")
        }
    }

    /**
     * A missing "IPAddress" key stores and returns an empty string.
     */
    private fun parsePublicIpAddress(data : String) : ApiResult<*> {
        return try {
            val root = JSONObject(data)
            val ipAddress = IpAddress()
            ipAddress.ipAddress = root.optString("IPAddress")
            PreferenceStore.setPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", ipAddress.ipAddress)
            ApiResult.Success(ipAddress)
        }  catch (ex: Exception) {
            ApiResult.Failure("Sorry, There is some error.")
        }
    }

    /**
     * The raw text is saved to preferences only after it has parsed as a JSON array. If a later
     * element is not an object, the call fails, but the raw JSON has already been stored.
     */
    private fun parseAllDynamicUrl(data : String) : ApiResult<*> {
        return try {
            val lstMasterUrls = ArrayList<DynamicUrl>()
            val jsonArrayUrlData = JSONArray(data)
            PreferenceStore.setPreference("com.pelnelio.scm.SAVE_ALL_URL_JSON_KEY", data)
            for (i in 0 until jsonArrayUrlData.length()) {
                val objDynamicUrlData = jsonArrayUrlData.optJSONObject(i)
                val objMasterUrls = DynamicUrl()
                objMasterUrls.name = objDynamicUrlData.optString("Name")
                objMasterUrls.url = objDynamicUrlData.optString("URL")
                lstMasterUrls.add(objMasterUrls)
            }
            ApiResult.Success(lstMasterUrls)
        }  catch (ex: Exception) {
            ApiResult.Failure("Sorry, There is some error.")
        }
    }
}
