/*
 * Builds and posts an account's payment and billing requests. Each method fills a parameter map
 * with its own keys, adds the device parameters through SessionUtils, and posts to a fixed
 * endpoint under the caller's tag. Answers are parsed by the AddressProfileParser that
 * createService returns, which chooses its parsing by tag, so a tag it does not list comes back as
 * a Failure. The fetch and request methods pass straight through to their get counterparts.
 */
package commonapi

import app.api2.ApiResponseParser
import app.network2.BaseApiService
import app.util2.SessionUtils
import upload.ApiCallback

/**
 * Repository for the account's payment data: payment profiles (bank accounts), account balance
 * and last payment history. Answers are parsed by [AddressProfileParser] and handed to the
 * callback under the tag the request was sent with.
 */
class AddressProfile(callback: ApiCallback) : BaseApiService(callback) {

    /**
     * One parser per repository, built on the first createService call and reused after that.
     */
    private val parser: ApiResponseParser by lazy { AddressProfileParser() }

    override fun createService(): ApiResponseParser = parser

    /** Requests the stored payment profiles of the user. */
    fun getPaymentProfiles(tag: String, userId: String) {
        val params = HashMap<String, Any>()
        params["UserId"] = userId
        // Device parameters go into the same map after the request's own keys, just before
        // posting.
        SessionUtils.addDeviceParams(params)
        post("https://backend.example/v1/Payment/GetPaymentProfiles", tag, params)
    }

    /** getPaymentProfiles under the name the Text to Pay screen calls. */
    fun fetchPaymentProfiles(tag: String, userId: String) = getPaymentProfiles(tag, userId)

    /** getAccountBalance under the name the Text to Pay screen calls. */
    fun requestAccountBalance(
        tag: String,
        userId: String,
        accountNumber: String,
        bpNumber: String,
        utilityAccountNumber: String,
        state: Int
    ) = getAccountBalance(tag, userId, accountNumber, bpNumber, utilityAccountNumber, state)

    /** Requests the balance of one account; state is sent as given. */
    fun getAccountBalance(
        tag: String,
        userId: String,
        accountNumber: String,
        bpNumber: String,
        utilityAccountNumber: String,
        state: Int
    ) {
        val params = HashMap<String, Any>()
        params["UserId"] = userId
        params["AccountNumber"] = accountNumber
        params["BPNumber"] = bpNumber
        params["UtilityAccountNumber"] = utilityAccountNumber
        // The state is sent as a number, not as text.
        params["State"] = state
        SessionUtils.addDeviceParams(params)
        post("https://backend.example/v1/Billing/GetAccountBalance", tag, params)
    }

    /** Requests the last payments of one account. */
    fun getLastPaymentHistory(
        tag: String,
        userId: String,
        accountNumber: String,
        bpNumber: String,
        utilityAccountNumber: String
    ) {
        val params = HashMap<String, Any>()
        params["UserId"] = userId
        params["AccountNumber"] = accountNumber
        params["BPNumber"] = bpNumber
        params["UtilityAccountNumber"] = utilityAccountNumber
        SessionUtils.addDeviceParams(params)
        post("https://backend.example/v1/Payment/GetLastPaymentHistory", tag, params)
    }
}
