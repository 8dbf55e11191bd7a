package app.sso.parser

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class LetterParserFactory(callback: ApiCallback) : BaseApiService(callback) {

    /**
     * The parser is created on first use, and the same instance is returned on every call.
     */
    val parser: ApiResponseParser by lazy { SsoResponseParser() }
    override fun createService() : ApiResponseParser = parser

    /** Posts params to url under tag; the reply reaches the callback through the parser. */
    fun callApi(url: String, tag: String, params: Map<String, Any>) {
        post(url, tag, params)
    }

}
