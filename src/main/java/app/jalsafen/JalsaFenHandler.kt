/*
 * Network service that uses a single lazily built JalsaFenParser for its responses.
 */
package app.jalsafen

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class
JalsaFenHandler(
    callback: ApiCallback
) : BaseApiService(callback) {

    private
    val parser by lazy {
        JalsaFenParser()
    }

    override
    fun
    createService(): ApiResponseParser {
        // The same parser instance is returned on every call.
        return parser
    }
}
