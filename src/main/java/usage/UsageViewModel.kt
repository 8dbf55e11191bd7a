/*
 * Sends usage report requests as POST calls through the inherited base service and routes the
 * responses to a UsageResponseParser. The parser is created lazily, once per instance, and
 * returned from createService. The request body combines the caller's meter, contract, date and
 * utility account values with the current user's account and BP numbers and the device parameters.
 */
package usage

import java.util.HashMap

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import upload.ApiCallback
import app.util2.SessionHolder
import app.util2.SessionUtils

/**
 * Requests usage reports from the API.
 */
class UsageViewModel(
    callback: ApiCallback
) : BaseApiService(callback) {

    private val parser by lazy { UsageResponseParser() }

    override fun createService(): ApiResponseParser = parser

    fun requestUsageReport(
        requestTag: String?,
        meterNumber: String?,
        toDate: String?,
        contract: String?,
        utilityAccountNumber: String?,
        url: String?,
    ) {
        val body = HashMap<String, Any?>().apply {

            put("UtilityAccountNumber", utilityAccountNumber)
            put("Contract", contract)
            put("ToDate", toDate)
            put("MeterNumber", meterNumber)
            put("AccountNumber", SessionHolder.currentUser().accountNumber())
            put("BPNumber", SessionHolder.currentUser().bpNumber())
            @Suppress("UNCHECKED_CAST")
            SessionUtils.Helpers.addDeviceParams(this as HashMap<String, Any>)
        }

        // url must be non-null, or the !! throws before any request is posted; requestTag later
        // selects the parser branch.
        @Suppress("UNCHECKED_CAST")
        post(url!!, requestTag, body as Map<String, Any>)
    }


}
