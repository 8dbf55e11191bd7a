package app.pricingplan

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class ApiViewModel(callback: ApiCallback) : BaseApiService(callback) {

    /**
     * Created on first use and then reused, so createService always returns the same parser.
     */
    private val parser by lazy {
        PricingPlanResponseParser()
    }

    override fun createService(): ApiResponseParser {
        return parser
    }

    /**
     * The email value is sent under the "AccountNumber" key.
     */
    fun getContracts(userId: String, email: String) {
        post(
            "https://service.example/api/v1/PricingPlan/GetContracts",
            userId,
            hashMapOf("AccountNumber" to email)
        )
    }

    /** A POST of params to apiUrl (post), under the name the enrolment screen calls. */
    fun makeRequest(apiUrl: String, tag: String?, params: Map<String, Any>) = post(apiUrl, tag, params)
}
