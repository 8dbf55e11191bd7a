/*
 * Sends the account-meters lookup as a POST through BaseApiService, with responses parsed by this
 * package's ApiResponseParser.
 */
package app.meters

import app.network2.BaseApiService
import upload.ApiCallback
import app.util2.SessionUtils

class MeterDataRequest(callback: ApiCallback) : BaseApiService(callback) {
    /**
     * Created on first use and then reused for every response this request object handles.
     */
    private val parser: app.api2.ApiResponseParser by lazy { ApiResponseParser() }

    override fun createService(): app.api2.ApiResponseParser {
        return parser
    }

    fun fetchAccountMeters(
        token: String?, userId: String, accountNumber: String, utilityAccountNumber: String, BPNumber: String
    ) {
        val url = "https://api.example/v1/Usage/GetAccountMeters"
        val params = HashMap<String, Any>()
        params["UserId"] = userId
        params["AccountNumber"] =accountNumber
        params["UtilityAccountNumber"] = utilityAccountNumber
        params["BPNumber"] = BPNumber
        // Adds the shared device parameters to the same map before posting, alongside the four
        // account identifiers.
        SessionUtils.Helpers.addDeviceParams(params)
        post(url, token, params)
    }
}
