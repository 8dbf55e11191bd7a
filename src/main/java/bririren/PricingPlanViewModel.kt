/*
 * Holds the pricing-plan flow's requests and fans each reply out to two sets of LiveData. The
 * request methods build parameter maps or JSON bodies and send them through the lazily built
 * repository under a tag the caller chooses, and replies arrive in onComplete carrying that tag.
 * onComplete first calls publishToScreen, which reshapes successful replies into JSON-backed
 * PricingPlanResponse objects or typed PricingPlanResult values. It then posts the raw model lists
 * to the plain LiveData fields and routes every failure to messages. Because routing is by tag
 * string, a reply reaches these observers only if the caller passed one of the tags the when
 * branches expect.
 */
package bririren

import androidx.lifecycle.MutableLiveData
import app.pricingplan.ApiViewModel
import app.viewmodel.BaseViewModel
import result.ApiResult as AppData
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.api2.SuccessData
import org.json.JSONArray
import app.billing4.EnrollmentResult
import app.billing4.MeterInfo
import app.billing4.RatePlan
import app.billing4.RateDetail
import app.billing4.EnrolmentRate
import app.billing4.Question
import app.billing4.QuestionData
import app.util2.ViewUtils
import app.enrollment.FileUtils
import org.json.JSONObject

class PricingPlanViewModel : BaseViewModel() {
    /**
     * Built on first use with this view model passed to it; every request method below goes
     * through it.
     */
    val repository by lazy { ApiViewModel(this) }

    /**
     * These first seven LiveData fields carry the parsed models as they arrive and are set only in
     * onComplete.
     */
    val meterList = MutableLiveData<ArrayList<MeterInfo>>()
    val pricingPlanDetails = MutableLiveData<ArrayList<RatePlan>>()
    val enrollmentResult = MutableLiveData<EnrollmentResult>()
    val rateComparisonData = MutableLiveData<ArrayList<EnrolmentRate>>()
    val eligibilityData = MutableLiveData<ArrayList<RateDetail>>()
    val questionsData = MutableLiveData<ArrayList<Question>>()
    val surveyData = MutableLiveData<ArrayList<QuestionData>>()

    /**
     * Requests the rate comparison values; an empty survey status is sent as "N".
     */
    fun fetchRateComparison(requestTag: String, actionType: String, accountNumber: String, bpNumber: String, caNumber: String,
            contract: String, surveyStatus: String = "", surveyOptions: JSONArray = JSONArray())
    {
        val parameters = HashMap<String, Any>()
        parameters["AccountNumber"] = accountNumber
        parameters["BP"] = bpNumber
        parameters["CA"] = caNumber
        parameters["Contract"] = contract
        parameters["ActionType"] = actionType
        parameters["SurveyStatus"] = if (ViewUtils.isBlankText(surveyStatus)) "N" else surveyStatus
        // Sent as a JSON array; left at its default, the array is empty.
        parameters["SurveyOption"] = surveyOptions
        repository.sendRequest("https://api.utility.example/v1/PricingPlan/GetRateComparisonValues", requestTag, parameters)
    }

    // The pricing-plan screen's view of the same requests: each reply is published as a result
    // the screen observes, under the LiveData its handler reads.
    val resultLiveData = MutableLiveData<TaggedPlanResult<PricingPlanResponse?, String>>()
    val selectedOptionsLiveData = MutableLiveData<PricingPlanResult<ArrayList<QuestionData>>>()
    val enrollStatusLiveData = MutableLiveData<PricingPlanResult<EnrollmentResult>>()
    val planDetailsLiveData = MutableLiveData<PricingPlanResult<Boolean>>()
    val saveSurveyLiveData = MutableLiveData<TaggedPlanResult<String, String>>()
    val questionsLiveData = MutableLiveData<PricingPlanResult<ArrayList<Question>>>()
    val rateUpdateLiveData = MutableLiveData<PricingPlanResult<Pair<String, RateUpdateResult?>>>()
    val responseLiveData = MutableLiveData<TaggedPlanResult<PricingPlanResponse, String>>()

    /** Requests the meter's eligibility ("01") or its rate comparison ("02"), by fetchRateComparison. */
    fun requestPlanData(requestTag: String, actionType: String, accountNumber: String, bpNumber: String, caNumber: String,
            contract: String) = fetchRateComparison(requestTag, actionType, accountNumber, bpNumber, caNumber, contract)

    /** Requests the meters (contracts) of an account; the reply comes back under requestTag. */
    fun requestMeterList(requestTag: String, accountNumber: String) {
        // Unlike the other requests, this one goes through the repository's getContracts instead
        // of posting a URL from here.
        repository.getContracts(requestTag, accountNumber)
    }

    /** Requests the plan descriptions (codes and highlight points) shown with each rate. */
    fun requestPricingPlanDetailsScreen(requestTag: String) {
        // Observers see loading first. The later success(true) or success(false) is set only when
        // a reply tagged GET_PRICING_PLAN_DETAIL_TAG reaches publishToScreen.
        planDetailsLiveData.value = PricingPlanResult.loading()
        repository.post("https://api.utility.example/v1/PricingPlan/GetPricingPlanDetails", requestTag)
    }

    /** Requests the survey questions and their options. */
    fun requestQuestions(requestTag: String) {
        repository.post("https://api.utility.example/v1/PricingPlan/GetSurveyQuestions", requestTag)
    }

    /** Requests the survey answers saved for a user and contract. */
    fun requestSurveyData(requestTag: String, userId: String, contractId: String) {
        repository.post(
            "https://api.utility.example/v1/PricingPlan/GetSurveyData",
            requestTag,
            hashMapOf("UserId" to userId, "Contract" to contractId)
        )
    }

    /** Saves the answered survey (each question with the option chosen for it). */
    fun saveSurveyData(requestTag: String, userId: String, contractId: String, answers: ArrayList<Question>) {
        // Each answer becomes {QuestionId, OptionId}, with the option taken from
        // questionAttribute; two answers give a two-element SurveyOption array, and an empty list
        // sends an empty array.
        val options = JSONArray()
        for (question in answers) {
            options.put(JSONObject().put("QuestionId", question.questionId).put("OptionId", question.questionAttribute))
        }
        repository.post(
            "https://api.utility.example/v1/PricingPlan/SaveSurveyData",
            requestTag,
            hashMapOf("UserId" to userId, "Contract" to contractId, "SurveyOption" to options)
        )
    }

    /**
     * Publishes a reply to the screen's LiveData. Replies the screen reads as JSON are handed over
     * as objects holding the parsed rows' JSON under the keys the screen reads.
     */
    private fun publishToScreen(tag: String?, result: AppData<*>?) {
        // A null tag becomes an empty string, which matches no branch, so nothing is published to
        // the screen's LiveData.
        val requestTag = tag ?: ""
        when (result) {
            is AppData.Success<*> -> when (requestTag) {
                "GET_METER_LIST_TAG" -> {
                    // Each MeterInfo's json is rebuilt as a JSONObject, so two meters give
                    // {"data":[meter1, meter2]}.
                    val rows = JSONArray()
                    (result.data as List<*>).forEach { rows.put(JSONObject((it as MeterInfo).json)) }
                    resultLiveData.value = TaggedPlanResult.success(screenResponse(JSONObject().put("data", rows)), requestTag)
                }
                "GET_ELIGIBILITY_PRICING_PLAN_DATA_TAG" -> {
                    val rows = JSONArray()
                    (result.data as List<*>).forEach { rows.put(JSONObject((it as RateDetail).json)) }
                    // Eligibility rows sit one level deeper than meter rows, under ResponseData
                    // and then data.
                    val body = JSONObject().put("ResponseData", JSONObject().put("data", rows))
                    resultLiveData.value = TaggedPlanResult.success(screenResponse(body), requestTag)
                }
                "GET_RATE_COMPARISION_VALUE_TAG" -> {
                    val rows = JSONArray()
                    (result.data as List<*>).forEach { rows.put(JSONObject((it as EnrolmentRate).json)) }
                    // Rate comparison rows go straight under RateComparisonValues, with no data
                    // wrapper.
                    val body = JSONObject().put("RateComparisonValues", rows)
                    resultLiveData.value = TaggedPlanResult.success(screenResponse(body), requestTag)
                }
                "GET_SURVEY_DATA_TAG" -> {
                    val rows = JSONArray()
                    (result.data as List<*>).forEach {
                        val option = it as QuestionData
                        // Only the question and option ids are kept for each saved answer.
                        rows.put(JSONObject().put("QuestionId", option.questionId).put("OptionId", option.optionId))
                    }
                    resultLiveData.value = TaggedPlanResult.success(screenResponse(JSONObject().put("data", rows)), requestTag)
                }
                "GET_PRICING_PLAN_DETAIL_TAG" -> {
                    @Suppress("UNCHECKED_CAST")
                    FileUtils.saveRates(result.data as List<RatePlan>)
                    planDetailsLiveData.value = PricingPlanResult.success(true)
                }
                "GET_QUESTIONS_TAG" -> {
                    // The list is copied into a new ArrayList so the LiveData holds the type it
                    // declares.
                    @Suppress("UNCHECKED_CAST")
                    questionsLiveData.value = PricingPlanResult.success(ArrayList(result.data as List<Question>))
                }
                "SAVE_SURVEY_DATA_TAG" -> {
                    val successData = result.data as SuccessData
                    // Here the second slot carries the server message, not the request tag.
                    saveSurveyLiveData.value = TaggedPlanResult.success(successData.status, successData.message)
                }
                "ENROLL_PRICING_PLAN_TAG" -> {
                    val enrollment = result.data as EnrollmentResult
                    // The enrollment is published twice: once as the typed result, and once as a
                    // response whose body holds only the enrolled flag, together with the reply's
                    // status message.
                    enrollStatusLiveData.value = PricingPlanResult.success(enrollment)
                    val response = PricingPlanResponse(
                        PricingPlanResponse.ResponseData(JSONObject().put("enrolled", enrollment.enrolled)),
                        enrollment.enrolled,
                        result.statusMessage
                    )
                    responseLiveData.value = TaggedPlanResult.success(response, requestTag)
                }
            }

            is AppData.Failure -> when (requestTag) {
                "GET_METER_LIST_TAG", "GET_ELIGIBILITY_PRICING_PLAN_DATA_TAG",
                "GET_RATE_COMPARISION_VALUE_TAG", "GET_SURVEY_DATA_TAG" ->
                    resultLiveData.value = TaggedPlanResult.error(result.message, result.statusCode)
                // Without new plan details the screen keeps the rates it has.
                "GET_PRICING_PLAN_DETAIL_TAG" -> planDetailsLiveData.value = PricingPlanResult.success(false)
                "GET_QUESTIONS_TAG" -> questionsLiveData.value = PricingPlanResult.error(result.message, result.statusCode)
                "SAVE_SURVEY_DATA_TAG" -> saveSurveyLiveData.value = TaggedPlanResult.error(result.message, result.statusCode)
                "ENROLL_PRICING_PLAN_TAG" -> enrollStatusLiveData.value = PricingPlanResult.error(result.message, result.statusCode)
            }

            else -> {}
        }
    }

    /**
     * Wraps a body with the one-argument ResponseData, the form that every list reply above uses.
     */
    private fun screenResponse(body: JSONObject) = PricingPlanResponse(PricingPlanResponse.ResponseData(body))

    override fun onComplete(tag: String?, result: AppData<*>?) {
        // Runs first, so the screen-shaped LiveData are set before the raw lists and before
        // messages.
        publishToScreen(tag, result)
        when (result) {
            is AppData.Success<*> -> {
                // Matched against the raw tag, so a null tag matches nothing here either.
                when (tag) {
                    "GET_METER_LIST_TAG" -> meterList.value = result.data as ArrayList<MeterInfo>
                    "GET_ELIGIBILITY_PRICING_PLAN_DATA_TAG" -> eligibilityData.value = result.data as ArrayList<RateDetail>
                    "GET_PRICING_PLAN_DETAIL_TAG" -> pricingPlanDetails.value = result.data as ArrayList<RatePlan>
                    "GET_RATE_COMPARISION_VALUE_TAG" -> rateComparisonData.value = result.data as ArrayList<EnrolmentRate>
                    "ENROLL_PRICING_PLAN_TAG" -> enrollmentResult.value = result.data as EnrollmentResult
                    "GET_QUESTIONS_TAG" -> questionsData.value = result.data as ArrayList<Question>
                    "GET_SURVEY_DATA_TAG" -> surveyData.value = result.data as ArrayList<QuestionData>
                    "SAVE_SURVEY_DATA_TAG" -> {
                        val successData = result.data as SuccessData
                        // A saved survey also raises an event carrying the message and success
                        // status, alongside the saveSurveyLiveData value set in publishToScreen.
                        events.value = RequestStatusInfo(tag, successData.message, successData.successStatus)
                    }
                }
            }

            is AppData.Failure -> {
                // Every failure reaches messages whatever its tag, in addition to any tag-specific
                // error that publishToScreen already set.
                messages.value = ErrorResponse(tag, result.message, result.statusCode, result.errorDetail)
            }

            else -> {}
        }
    }
}
