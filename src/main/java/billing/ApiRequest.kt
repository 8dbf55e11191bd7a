package billing

import app.network2.BaseApiService
import app.api2.ApiResponseParser
import upload.ApiCallback

class ApiRequest(callback: ApiCallback) : BaseApiService(callback) {
    /**
     * Built on first use; every response of this service is parsed by BillingResponseParser.
     */
    private val parser: ApiResponseParser by lazy { BillingResponseParser() }

    override fun createService(): ApiResponseParser = parser

    /** A POST of params to apiUrl (post), under the name the bill detail screen calls. */
    fun makeRequest(apiUrl: String, tag: String?, params: Map<String, Any>) = post(apiUrl, tag, params)
}
