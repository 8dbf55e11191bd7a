package app.payment5

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

/**
 * Every createService call returns the same PaymentResponseParser, built on first use.
 */
class PaymentRequestHandler(callback: ApiCallback) : BaseApiService(callback) {

    /**
     * Lazy initialization of the response parser
     */
    private val parser: ApiResponseParser by lazy { PaymentResponseParser() }

    /**
     * Returns the response parser
     */
    override fun createService(): ApiResponseParser = parser
}
