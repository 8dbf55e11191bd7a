/*
 * Turns raw pricing-plan API replies into typed results, choosing how to decode by the request tag
 * the caller passes. Each known tag hands the body and status code to the inherited two-argument
 * parseResponse, together with a lambda that builds the domain objects from the body text. Every
 * branch except the survey-save one wraps its lambda in a try, so an exception there becomes
 * ErrorHandler.handleError with a generic message. Four tags expect a top-level JSON array, while
 * the two rate tags read an array nested under a named key. An unknown tag yields a Failure with
 * an empty message.
 */
package app.pricingplan

import app.api2.ApiResponseParser
import app.billing4.EnrolmentRate
import app.billing4.EnrollmentResult
import app.billing4.MeterInfo
import app.billing4.Question
import app.billing4.QuestionData
import app.billing4.RateDetail
import app.billing4.RatePlan
import result.ApiResult
import app.util.ErrorHandler
import org.json.JSONArray
import org.json.JSONObject

class PricingPlanResponseParser : ApiResponseParser() {
    /**
     * requestTag must equal one of the string literals exactly; matching is case-sensitive, so a
     * tag in other casing falls to the else branch.
     */
    override fun parseResponse(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any> {
        return when (requestTag) {
            "GET_PRICING_PLAN_DETAIL_TAG" -> {
                parseResponse(apiResponse, statusCode) { json ->
                    try {
                        val plans = mutableListOf<RatePlan>()
                        // JSONArray(json) throws when the body is an object or not JSON at all,
                        // and the catch below turns that into the handled error result.
                        val array = JSONArray(json)
                        for (i in 0 until array.length()) {
                            plans.add(RatePlan.fromJson(array.optJSONObject(i)))
                        }
                        ApiResult.Success(plans)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }

            "SAVE_SURVEY_DATA_TAG" -> {
                // This branch has no try, so the save reply's result and any failure come entirely
                // from parseStatusResponse.
                parseResponse(apiResponse, statusCode) { json ->
                    parseStatusResponse(json)
                }
            }

            "ENROLL_PRICING_PLAN_TAG" -> {
                parseResponse(apiResponse, statusCode) { json ->
                    try {
                        val result = EnrollmentResult()
                        // The parsed object is not kept; building it only checks that the body is
                        // a JSON object. Any well-formed object reply therefore sets enrolled to
                        // true, and a body that is not an object takes the catch path.
                        JSONObject(json)
                        result.enrolled = true
                        ApiResult.Success(result)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }

            "GET_RATE_COMPARISION_VALUE_TAG" -> {
                parseResponse(apiResponse, statusCode) { json ->
                    try {
                        val obj = JSONObject(json)
                        val rates = mutableListOf<EnrolmentRate>()
                        // When RateComparisonValues is absent, the loop is skipped and Success
                        // carries an empty list rather than a failure.
                        if (obj.has("RateComparisonValues")) {
                            val array = obj.optJSONArray("RateComparisonValues")
                            for (i in 0 until array.length()) {
                                rates.add(EnrolmentRate.fromJson(array.optJSONObject(i)))
                            }
                        }
                        ApiResult.Success(rates)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }

            "GET_ELIGIBILITY_PRICING_PLAN_DATA_TAG" -> {
                parseResponse(apiResponse, statusCode) { json ->
                    try {
                        val obj = JSONObject(json)
                        val list = mutableListOf<RateDetail>()
                        val array = obj.optJSONArray("RateComparisonEligible")
                        // 0..length-1 covers the same indices as 0 until length; for an empty
                        // array the range is 0..-1 and the loop does not run.
                        for (i in 0..array.length()!! - 1) {
                            list.add(RateDetail.fromJson(array.optJSONObject(i)))
                        }
                        ApiResult.Success(list)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }

            "GET_QUESTIONS_TAG" -> {
                parseResponse(apiResponse, statusCode) { json ->
                    try {
                        val questions = mutableListOf<Question>()
                        val array = JSONArray(json)
                        for (i in 0 until array.length()) {
                            questions.add(Question.fromJson(array.optJSONObject(i)))
                        }
                        ApiResult.Success(questions)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }

            "GET_SURVEY_DATA_TAG" -> {
                parseResponse(apiResponse, statusCode) { json ->
                    try {
                        val data = mutableListOf<QuestionData>()
                        val array = JSONArray(json)
                        for (i in 0 until array.length()) {
                            val item = array.optJSONObject(i)
                            // Each QuestionData receives only the QuestionId and OptionId strings
                            // of its item, each empty when its key is missing.
                            val qd = QuestionData()
                            item.optString("UserID")
                            qd.questionId = item.optString("QuestionId")
                            qd.optionId = item.optString("OptionId")
                            item.optString("Contract")
                            data.add(qd)
                        }
                        ApiResult.Success(data)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }

            "GET_METER_LIST_TAG" -> {
                parseResponse(apiResponse, statusCode) { json ->
                    try {
                        val meters = mutableListOf<MeterInfo>()
                        val array = JSONArray(json)
                        for (i in 0 until array.length()) {
                            // Meters are built through the fromJson of the CREATOR object on
                            // MeterInfo, while the other list branches call fromJson on the model
                            // class itself.
                            meters.add(MeterInfo.CREATOR.fromJson(array.optJSONObject(i)))
                        }
                        ApiResult.Success(meters)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }

            else -> ApiResult.Failure("")
        }
    }
}
