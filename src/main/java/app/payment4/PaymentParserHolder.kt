/*
 * Gives BaseApiService a PaymentResponseParser, created on the first createService call and
 * returned again on later calls.
 */
package app.payment4

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class PaymentParserHolder(callback: ApiCallback) : BaseApiService(callback) {

    private val parserLazy: Lazy<ApiResponseParser> = lazy {
        PaymentResponseParser()
    }

    override fun createService(): ApiResponseParser {
        return parserLazy.value
    }
}
