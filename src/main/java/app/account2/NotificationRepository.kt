/*
 * Backs BaseApiService calls with one NotificationPreferenceParser, built on first use and
 * returned by every later createService call.
 */
package app.account2

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class NotificationRepository(callback: ApiCallback) : BaseApiService(callback) {

    private val parser by lazy { NotificationPreferenceParser() }

    override fun createService(): ApiResponseParser {
        return parser
    }
}
