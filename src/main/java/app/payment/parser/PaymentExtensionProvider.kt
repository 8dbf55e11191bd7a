package app.payment.parser

import app.api2.ApiResponseParser
import app.network2.ApiCallback
import app.network2.BaseApiService

class PaymentExtensionProvider(callback: ApiCallback) : BaseApiService(callback) {


    /**
     * One parser instance is created on first use and reused for every request.
     */
    private val parser by lazy { PaymentExtensionParser() }

    override fun createService(): ApiResponseParser {
        return parser
    }
}
