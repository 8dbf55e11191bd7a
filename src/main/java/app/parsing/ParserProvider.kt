/*
 * Supplies BaseApiService with one DataResponseParser, created lazily on first access and then
 * returned on every call.
 */
package app.parsing

import app.api2.ApiResponseParser
import upload.ApiCallback
import app.network2.BaseApiService

class ParserProvider(callback: ApiCallback) : BaseApiService(callback) {

    override fun createService(): ApiResponseParser {
        return parser
    }

    private val parser: DataResponseParser by lazy { DataResponseParser() }

}
