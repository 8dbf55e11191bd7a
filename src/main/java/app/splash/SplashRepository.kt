/*
 * Only the choice of parser is defined here; the callback is passed straight on to BaseApiService.
 */
package app.splash

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import masterdata.MasterDataParser
import upload.ApiCallback

/**
 * Sends the splash screen's start-up requests; every response is read by one MasterDataParser.
 */
class SplashRepository(callback: ApiCallback) : BaseApiService(callback) {

    /**
     * lazy builds the parser on the first createService call and returns that same instance on
     * every later call.
     */
    private val parser by lazy {
        MasterDataParser()
    }

    override fun createService(): ApiResponseParser {
        return parser
    }
}
