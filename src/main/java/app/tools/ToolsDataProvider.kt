/*
 * Gives BaseApiService a ToolsResponseParser, built on the first createService call and reused for
 * every later call.
 */
package app.tools

import app.api2.ApiResponseParser
import upload.ApiCallback
import app.network2.BaseApiService

class ToolsDataProvider(callback: ApiCallback) : BaseApiService(callback) {
    private val parserLazy = lazy { ToolsResponseParser() }

    override fun createService(): ApiResponseParser {
        return parserLazy.value
    }
}
