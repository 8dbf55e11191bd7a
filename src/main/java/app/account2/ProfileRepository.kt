package app.account2

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class ProfileRepository(callback: ApiCallback) : BaseApiService(callback) {

    /**
     * Created on first use and then reused for every request this repository makes.
     */
    private val parser by lazy { UserProfileParser() }

    override fun createService(): ApiResponseParser {
        return parser
    }
}
