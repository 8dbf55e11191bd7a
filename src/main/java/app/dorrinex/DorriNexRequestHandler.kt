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

    /** post for the Text to Pay screen's parameter maps, whose values may be null: null values are left out. */
    @JvmName("postNullable")
    fun post(apiUrl: String, tag: String?, params: HashMap<String, Any?>) {
        val body = HashMap<String, Any>()
        for ((key, value) in params) {
            if (value != null) body[key] = value
        }
        post(apiUrl, tag, body)
    }

}
