package bririren

import androidx.lifecycle.p
import app.pricingplan.ApiViewModel
import app.viewmodel.BaseViewModel
import dataprovider.model.AppData
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.api2.SuccessData
import org.json.JSONArray
import bririren.model.EnrolledPricingPlanData
import bririren.model.PricingMeterData
import bririren.model.PricingPlanData
import bririren.model.PricingPlanEligibilityData
import bririren.model.PricingPlanRateComparisonValues
import bririren.model.PricingPlanSurveyData
import bririren.model.QuestionData
import app.util2.ViewUtils

/**
 * Publishes each successful result to the LiveData matching its request tag; failures of any tag
 * go to messages.
 */
class PricingPlanViewModel : BaseViewModel() {
    val repository by lazy { ApiViewModel(this) }

    val meterList = p<ArrayList<PricingMeterData>>()
    val pricingPlanDetails = p<ArrayList<PricingPlanData>>()
    val enrollmentResult = p<EnrolledPricingPlanData>()
    val rateComparisonData = p<ArrayList<PricingPlanRateComparisonValues>>()
    val eligibilityData = p<ArrayList<PricingPlanEligibilityData>>()
    val questionsData = p<ArrayList<QuestionData>>()
    val surveyData = p<ArrayList<PricingPlanSurveyData>>()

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
        parameters["SurveyStatus"] = if (ViewUtils.isEmpty(surveyStatus)) "N" else surveyStatus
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
                    "GET_METER_LIST_TAG" -> meterList.k(result.data as ArrayList<PricingMeterData>)
                    "GET_ELIGIBILITY_PRICING_PLAN_DATA_TAG" -> eligibilityData.k(result.data as ArrayList<PricingPlanEligibilityData>)
                    "GET_PRICING_PLAN_DETAIL_TAG" -> pricingPlanDetails.k(result.data as ArrayList<PricingPlanData>)
                    "GET_RATE_COMPARISION_VALUE_TAG" -> rateComparisonData.k(result.data as ArrayList<PricingPlanRateComparisonValues>)
                    "ENROLL_PRICING_PLAN_TAG" -> enrollmentResult.k(result.data as EnrolledPricingPlanData)
                    "GET_QUESTIONS_TAG" -> questionsData.k(result.data as ArrayList<QuestionData>)
                    "GET_SURVEY_DATA_TAG" -> surveyData.k(result.data as ArrayList<PricingPlanSurveyData>)
                    "SAVE_SURVEY_DATA_TAG" -> {
                        // Saving a survey yields a status event on events, not stored data.
                        val successData = result.data as SuccessData
                        events.k(RequestStatusInfo(tag, successData.successStatus, successData.message))
                    }
                }
            }

            is AppData.Failure -> {
                messages.k(ErrorResponse(tag, result.statusCode, result.message, result.errorDetail))
            }

            else -> {}
        }
    }
}
