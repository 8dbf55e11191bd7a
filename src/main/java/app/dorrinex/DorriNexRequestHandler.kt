package app.dorrinex

import app.api2.ApiResponseParser
import upload.ApiCallback
import app.network2.BaseApiService

class DorriNexRequestHandler(callback: ApiCallback) : BaseApiService(callback) {
    private val parserHolder: ApiResponseParser by lazy {
        DorriNexParser()
    }

    /**
     * Every call returns the same parser, built on first use by the lazy holder.
     */
    override fun createService(): ApiResponseParser = parserHolder

}
