/*
 * Supplies BaseApiService with a lazily built LoginResponseParser and reuses that one instance for
 * every createService call.
 */
package login

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class PreLoginRepository(callback: ApiCallback): BaseApiService(callback) {
    private val parser = lazy { LoginResponseParser() }

    override fun createService(): ApiResponseParser {
        return parser.value
    }

}
