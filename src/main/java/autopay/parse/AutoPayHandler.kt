/*
 * Gives the service base one AutoPayParser, built on the first createService call and reused on
 * every later call.
 */
package autopay.parse

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class AutoPayHandler(callback: ApiCallback) :
    BaseApiService(callback) {

    private val parserLazy: Lazy<AutoPayParser> =
        lazy { AutoPayParser() }

    override fun createService(): ApiResponseParser {
        return parserLazy.value
    }
}
