/*
 * Turns raw usage API responses into typed results, picking a decoder by the request tag that
 * started the call. Each branch hands the response and request code to the inherited parseResponse
 * with a lambda that decodes the value string into UsageData, a RateInfo wrapping UsageData, a
 * RentaLix overview, a list of monthly chart items or a GreenButtonData URL. Decoding errors
 * become a Failure with a fixed message, except the hour, day and minute tags, which pass the
 * error to ErrorHandler, and the month tag, which returns an empty list.
 */
package usage

import org.json.JSONArray
import org.json.JSONObject

import app.api2.ApiResponseParser
import result.ApiResult as AppData
import app.util.ErrorHandler
import app.util2.parseDoubleSafe
import app.rentalix.RentaLix
import chart.rate.RateInfo
import greenbutton.GreenButtonData
import chart.usage.UsageChartItem2
import chart.usage.UsageData

class UsageResponseParser : ApiResponseParser() {
    override fun parse(
        apiResponse: String, requestTag: String, requestCode: Int
    ): AppData<Any> {
        // Tags not listed here reach the else branch and yield a Failure with an empty message.
        return when (requestTag) {
            "GET_USAGE_BY_HOUR",
            "GET_USAGE_BY_DAY",
            "GET_USAGE_BY_MINUTE" -> parseResponse(
                apiResponse,
                requestCode
            ) { value ->
                try {
                    // The hour, day and minute tags share this decoder; on an exception
                    // ErrorHandler.handleError supplies the result.
                    AppData.Success(UsageData.parse(JSONObject(value)))
                } catch (e: Exception) {
                    ErrorHandler.handleError(e, "Sorry, There is some error.")
                }
            }

            "GET_RYU_EVENT_BY_DAY_TAG" -> parseResponse(apiResponse, requestCode) { value ->
                try {
                    AppData.Success(RateInfo().apply {
                        usageData = UsageData.parse(JSONObject(value))
                    })
                } catch (e: Exception) {
                    AppData.Failure("Sorry, There is some error.")
                }
            }

            "GET_USAGE_OVERVIEW_TAG" -> parseResponse(apiResponse, requestCode) { value ->
                try {
                    AppData.Success(RentaLix.fromJson(JSONObject(value)))
                } catch (e: Exception) {
                    AppData.Failure("Sorry, There is some error.")
                }
            }

            "GET_USAGE_BY_MONTH" ->
                parseResponse(apiResponse, requestCode) { value ->
                    try {
                        // The monthly response is a JSON array of row objects; each row becomes
                        // one chart item, in array order.
                        val jsonArray = JSONArray(value)
                        val size = jsonArray.length()
                        val arrayList:ArrayList<UsageChartItem2> = arrayListOf()
                        for (i in 0 until size) {
                            val toudesc = jsonArray.optJSONObject(i).optString("TOUDescription")
                            // Rows whose TOUDescription is CCA_LST_MTH_YR, compared ignoring case,
                            // are left out of the chart.
                            if (!toudesc.equals(
                                    "CCA_LST_MTH_YR",
                                    true
                                )
                            ) {
                                jsonArray.optJSONObject(i).let {
                                    arrayList.add(UsageChartItem2().apply {
                                        label = it.optString("UsageDate")
                                        // UsageValue and Consumed are strings passed to
                                        // parseDoubleSafe with 0.0 as the fallback, so a row with
                                        // an empty UsageValue still produces an item.
                                        amount = it.optString("UsageValue").parseDoubleSafe(0.0)
                                        rate = it.optString("Consumed").parseDoubleSafe(0.0)
                                        chargeType = it.optString("TOUDescription")
                                        it.optString("Period")
                                        it.optBoolean("IsNEM")
                                        isNEMTrueUp = it.optBoolean("IsNEMTrueUp")
                                        unit = it.optString("ToDate")
                                        it.optString("FromDate")
                                    })
                                }
                            }

                        }
                        AppData.Success(arrayList)
                    } catch (e: Exception) {
                        // Any decoding error returns a Success holding an empty list rather than a
                        // Failure, so callers see no chart rows.
                        e.printStackTrace()

                        val cha:ArrayList<UsageChartItem2> = arrayListOf()

                        AppData.Success(cha)
                    }
                }


            "GET_GREEN_BUTTON_DATA_TAG" -> parseResponse(
                apiResponse,
                requestCode
            ) { value ->
                try {
                    // Only UrlFullPath is read; a value that is not valid JSON makes the
                    // JSONObject constructor throw, which turns into a Failure.
                    AppData.Success(GreenButtonData().apply {
                        val jsonObject = JSONObject(value)
                        url = jsonObject.optString("UrlFullPath")
                    })
                } catch (e: Exception) {
                    AppData.Failure("Sorry, There is some error.")
                }
            }

            else -> AppData.Failure("")


        }

    }
}
