/*
 * Turns raw API response strings into typed ApiResult values, choosing a parser by the request tag
 * string. parseByTag hands each known tag's response and status code to the inherited
 * parseResponse together with a lambda that builds model objects from the JSON. Any exception
 * inside a lambda is routed to ErrorHandler.handleError with a generic message, whose result
 * becomes the lambda's result. Tags must match the literal strings exactly, spelling included; any
 * other tag returns a Failure with an empty message.
 */
package app.meters

import app.billing3.CountryItem
import app.billing3.SecurityQuestion
import app.billing3.ServiceAccount
import app.billing3.StateItem
import app.billing3.UtilityItem
import app.util.ErrorHandler
import result.ApiResult
import org.json.JSONArray
import org.json.JSONObject

class ApiResponseParser : app.api2.ApiResponseParser() {
    override fun parseByTag(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any> {

        return when (requestTag) {
            "GET_USER_DETAIL_BY_METER_TAG" -> {
                // The account detail response is a single JSON object, mapped whole by
                // ServiceAccount.fromJson.
                parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val getData = JSONObject(response)

                        ApiResult.Success(ServiceAccount.fromJson(getData))
                    } catch (ex: Exception) {
                        ErrorHandler.handleError(ex, "Sorry, There is some error.")
                    }
                }
            }

            "GET_METER_DATA_TAG" -> {
                parseResponse(apiResponse, statusCode) { response ->
                    try {
                        // A response that is not a JSON array throws here and ends in handleError;
                        // an empty array gives Success with an empty list.
                        val jsonArray = JSONArray(response)

                        val utilities = ArrayList<UtilityItem>()
                        for (i in 0 until jsonArray.length()) {
                            // A null or non-object element makes !! throw, which fails the whole
                            // list rather than skipping that entry.
                            val raw = jsonArray.optJSONObject(i)!!
                            val item = UtilityItem()
                            // optString returns an empty string for a missing key, so absent meter
                            // fields become "" instead of failing.
                            item.utilityId = raw.optString("MeterId")
                            item.displayName = raw.optString("MeterNumber")
                            item.fuelType = raw.optString("MeterType")
                            val isAmi = raw.optBoolean("IsAMI")
                            val isNem = raw.optBoolean("IsNEM")
                            item.address = raw.optString("ContractID")
                            item.code = raw.optString("Divsion")
                            // The whole raw meter object is kept as its JSON text in region, so
                            // every server field stays available later.
                            item.region = raw.toString()
                            utilities.add(item)
                        }
                        ApiResult.Success(utilities)
                    } catch (ex: Exception) {
                        ErrorHandler.handleError(ex, "Sorry, There is some error.")
                    }
                }
            }

            "GET_STATE_LIST_TAG" -> {
                parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val jsonArray = JSONArray(response)

                        val list = ArrayList<StateItem>()
                        for (i in 0 until jsonArray.length()) {
                            // Each state is built by StateItem.CREATOR.fromJson, so the field
                            // mapping lives in that model class.
                            list.add(StateItem.CREATOR.fromJson(jsonArray.optJSONObject(i)))
                        }
                        ApiResult.Success(list)
                    } catch (ex: Exception) {
                        ErrorHandler.handleError(ex, "Sorry, There is some error.")
                    }
                }
            }

            "GET_COUNTARY_LIST_TAG" -> {
                parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val jsonArray = JSONArray(response)

                        val list = ArrayList<CountryItem>()
                        for (i in 0 until jsonArray.length()) {
                            // Same shape as the state list, with the mapping done by
                            // CountryItem.CREATOR.fromJson.
                            list.add(CountryItem.CREATOR.fromJson(jsonArray.optJSONObject(i)))
                        }
                        ApiResult.Success(list)
                    } catch (ex: Exception) {
                        ErrorHandler.handleError(ex, "Sorry, There is some error.")
                    }
                }

            }

            "GET_SECURITY_QUESTION_TAG" -> {
                parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val jsonArray = JSONArray(response)

                        val list = ArrayList<SecurityQuestion>()
                        for (i in 0 until jsonArray.length()) {
                            val raw = jsonArray.optJSONObject(i)!!
                            val securityQuestion = SecurityQuestion()
                            // A missing SecurityQuestionId becomes 0 through optInt, and a missing
                            // Question becomes an empty string.
                            securityQuestion.securityQuestionId = raw.optInt("SecurityQuestionId")
                            securityQuestion.question = raw.optString("Question")
                            list.add(securityQuestion)
                        }
                        ApiResult.Success(list)
                    } catch (ex: Exception) {
                        ErrorHandler.handleError(ex, "Sorry, There is some error.")
                    }
                }
            }

            else -> ApiResult.Failure("")
        }
    }
}
