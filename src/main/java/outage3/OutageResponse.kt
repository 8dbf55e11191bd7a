/*
 * Supplies BaseApiService with an OutageResponseParser, returning the same instance on every
 * createService call.
 */
package outage3

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class OutageResponse(apiCallback: ApiCallback) : BaseApiService(apiCallback) {

    // Created on first use and reused afterwards
    private val responseParser: ApiResponseParser by lazy { OutageResponseParser() }

    override fun createService(): ApiResponseParser {
        return responseParser
    }

}
