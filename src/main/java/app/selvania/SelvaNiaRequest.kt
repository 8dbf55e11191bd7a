/*
 * Plugs SelvaNiaParser into the shared API service, so responses for this callback's requests are
 * parsed by it.
 */
package app.selvania

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class SelvaNiaRequest(callback: ApiCallback) : BaseApiService(callback) {

    private val parser: ApiResponseParser by lazy {
        SelvaNiaParser()
    }

    override fun createService(): ApiResponseParser {
        return parser
    }
}
