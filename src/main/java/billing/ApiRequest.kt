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
}
