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

/**
 * Publishes each successful result to the LiveData matching its request tag; failures of any tag
 * go to messages.
 */
class PricingPlanViewModel : BaseViewModel() {
    val repository by lazy { ApiViewModel(this) }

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
        // Defaults to an empty array, so SurveyOption is always sent.
        parameters["SurveyOption"] = surveyOptions
        // onComplete routes this result by requestTag, so it reaches rateComparisonData only when
        // the tag is "GET_RATE_COMPARISION_VALUE_TAG", spelled as there.
        repository.sendRequest("https://api.utility.example/v1/PricingPlan/GetRateComparisonValues", requestTag, parameters)
    }

    override fun onComplete(tag: String?, result: AppData<*>?) {
        when (result) {
            is AppData.Success<*> -> {
                // Success with an unlisted tag is ignored. The casts trust the parser for each
                // tag; the ArrayList casts are unchecked, so a wrong element type only fails when
                // an element is read.
                when (tag) {
                    "GET_METER_LIST_TAG" -> meterList.value = result.data as ArrayList<MeterInfo>
                    "GET_ELIGIBILITY_PRICING_PLAN_DATA_TAG" -> eligibilityData.value = result.data as ArrayList<RateDetail>
                    "GET_PRICING_PLAN_DETAIL_TAG" -> pricingPlanDetails.value = result.data as ArrayList<RatePlan>
                    "GET_RATE_COMPARISION_VALUE_TAG" -> rateComparisonData.value = result.data as ArrayList<EnrolmentRate>
                    "ENROLL_PRICING_PLAN_TAG" -> enrollmentResult.value = result.data as EnrollmentResult
                    "GET_QUESTIONS_TAG" -> questionsData.value = result.data as ArrayList<Question>
                    "GET_SURVEY_DATA_TAG" -> surveyData.value = result.data as ArrayList<QuestionData>
                    "SAVE_SURVEY_DATA_TAG" -> {
                        // Saving a survey yields a status event on events, not stored data.
                        val successData = result.data as SuccessData
                        events.value = RequestStatusInfo(tag, successData.message, successData.successStatus)
                    }
                }
            }

            is AppData.Failure -> {
                messages.value = ErrorResponse(tag, result.message, result.statusCode, result.errorDetail)
            }

            else -> {}
        }
    }
}
