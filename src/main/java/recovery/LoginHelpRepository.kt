/*
 * Supplies BaseApiService with a RecoveryResponseParser, returning the same instance on every
 * createService call.
 */
package recovery

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class LoginHelpRepository(apiCallback: ApiCallback) : BaseApiService(apiCallback) {

    // Created on first use and reused afterwards
    private val responseParser: ApiResponseParser by lazy { RecoveryResponseParser() }

    override fun createService(): ApiResponseParser {
        return responseParser
    }

}
