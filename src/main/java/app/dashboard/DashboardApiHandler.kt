/*
 * Plugs the dashboard parser into the base API service; the parser is built on first use and
 * reused afterwards.
 */
package app.dashboard

import app.api2.ApiResponseParser
import upload.ApiCallback
import app.network2.BaseApiService

class DashboardApiHandler(callback: ApiCallback) :
    BaseApiService(callback) {
    private val parser: Lazy<DashboardResponseParser> = lazy {
        DashboardResponseParser()
    }

    override fun createService(): ApiResponseParser {
        return parser.value
    }
}
