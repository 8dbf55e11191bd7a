/*
 * Service whose createService returns one MaintenanceDataParser, built on first use and reused
 * afterwards.
 */
package app.maintenance

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback

class MaintenanceDataProvider(
        callback: ApiCallback
) : BaseApiService(callback) {

    private val parser by lazy {
        MaintenanceDataParser()
    }

    override fun createService(): ApiResponseParser {
        return parser
    }
}
