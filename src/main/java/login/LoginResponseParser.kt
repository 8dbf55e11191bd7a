/*
 * Turns raw login-related API responses into app results, choosing a parser by request tag. Each
 * private parser builds its model from JSON and wraps it in Success, or catches any exception and
 * returns a Failure; the login-auth parser sends errors through ErrorHandler instead. The
 * login-auth parser also saves the parsed users on a worker thread and blocks until that save ends
 * before returning. parseResponse, inherited from ApiResponseParser, gets the response, the
 * request id and the chosen parser function.
 */
package login

import app.account.AccountInfo
import app.api2.ApiResponseParser
import app.billing2.BillDashboard.BillBanner
import app.cache.tasks.SaveLoginUsersTask
import result.ApiResult as AppData
import app.state.LoginBannerResponse
import app.state.ValueHolder
import app.util.ErrorHandler
import app.util2.hasText
import logging.ErrorLogger
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class LoginResponseParser : ApiResponseParser() {

    /**
     * Unknown tags fall through to a Failure with an empty message.
     */
    override fun parse(apiResponse: String, requestTag: String, requestId: Int): AppData<Any> {
        when (requestTag) {
            "PRE_LOGIN_TOKEN_TAG" -> return parseResponse(apiResponse, requestId, ::parserPreLoginTokenDetail)
            "LOGIN_AUTH_TAG" -> return parseResponse(apiResponse, requestId, ::parserLoginTokenData)
            "PRE_LOGIN_USER_DASHBOARD" -> return parseResponse(apiResponse, requestId, ::parserLoginBannerData)
            "PRE_LOGIN_CONFIG_TAG" -> return parseResponse(apiResponse, requestId, ::parserPreLoginConfigData)
        }
        return AppData.Failure("")
    }

    /**
     * Uses the first Table entry whose SessionToken has text and stamps that token on every parsed
     * account. Example: Table [{SessionToken:""},{SessionToken:"t1"}] gives token "t1" and two
     * AccountInfo objects that both carry "t1".
     */
    private fun parserLoginTokenData(s: String): AppData<Any> {
        try {
            val jsonObject = JSONObject(s)
            val jsonArray = jsonObject.optJSONArray("Table")
            var sessionToken = ""
            val userInfoList = ArrayList<AccountInfo>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    if (jsonArray.optJSONObject(i).optString("SessionToken").hasText()) {
                        sessionToken = jsonArray.optJSONObject(i).optString("SessionToken")
                        break
                    }
                }
            }
            (0 until jsonArray.length()).mapTo(userInfoList) {
                AccountInfo.fromJson(
                    jsonArray.optJSONObject(it) ?: JSONObject(),
                    sessionToken
                )
            }

            // Save the users on a worker thread and wait until it is done
            val executor = Executors.newSingleThreadExecutor()
            // A single-thread executor runs the save. Calling shutdown right after submit still
            // lets the queued task finish, and the thread then ends.
            val future = executor.submit(SaveLoginUsersTask(userInfoList))
            executor.shutdown()
            try {
                // Blocks the calling thread until the save ends; an interruption or a failure
                // inside the task is only logged, and the parsed users are still returned as
                // Success.
                future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            return AppData.Success(userInfoList)
        } catch (ex: Exception) {
            return ErrorHandler.handleError(ex, "Sorry, There is some error.")
        }
    }

    private fun parserPreLoginTokenDetail(apiResponse: String): AppData<Any> {
        try {
            val resJson = JSONObject(apiResponse)
            return AppData.Success(ValueHolder().apply {
                // tokenId goes into lable and key into value; missing fields become empty strings.
                lable = resJson.optString("tokenId")
                value = resJson.optString("key")
            })
        } catch (ex: Exception) {
            return AppData.Failure("Sorry, There is some error.")
        }
    }

    private fun parserLoginBannerData(apiResponse: String): AppData<Any> {
        try {
            // The banner response is a top-level JSON array, not an object.
            val jsonArray = JSONArray(apiResponse)
            val response = LoginBannerResponse()
            val list: MutableList<BillBanner> = ArrayList()
            for (i in 0 until jsonArray.length()) {
                // A non-object entry gives null here, the next field read throws, and the whole
                // response becomes a Failure.
                val billBannerJson = jsonArray.optJSONObject(i)
                val billBanner = BillBanner()
                billBanner.heading = billBannerJson.optString("BannerHeading")
                billBanner.description = billBannerJson.optString("BannerDescription")
                billBanner.bannerName = billBannerJson.optString("BannerName")
                billBanner.isMobile = billBannerJson.optBoolean("isMobile")
                billBanner.setWeb(billBannerJson.optBoolean("isWeb"))
                billBanner.link = billBannerJson.optString("Link")
                billBanner.navigationMode = billBannerJson.optBoolean("NavigationMode")
                list.add(billBanner)
            }
            response.banners = list
            return AppData.Success(response)
        } catch (ex: Exception) {
            return AppData.Failure("Sorry, There is some error.")
        }
    }

    private fun parserPreLoginConfigData(apiResponse: String): AppData<Any> {
        try {
            val jsonArray = JSONArray(apiResponse)
            val map = HashMap<String, Boolean>()
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                val key = jsonObject.optString("Name")
                val value = jsonObject.optBoolean("IsActive")
                // Maps each Name to its IsActive flag; when names repeat, the later entry wins,
                // and a missing flag reads as false.
                map[key] = value
            }
            return AppData.Success(map)
        } catch (ex: Exception) {
            return AppData.Failure("Sorry, There is some error.")
        }
    }
}
