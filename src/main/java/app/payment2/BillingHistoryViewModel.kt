/*
 * Requests an account's bills, posted payments and payment activity, and routes each tagged reply
 * back into the matching LiveData. Each request method builds the same four-id parameter map
 * through historyParams and posts it through the lazily built billing repository under a fixed
 * tag. onResult later switches on that same tag to pick the LiveData to fill. Failures of any tag
 * go to the shared messages stream as an ErrorResponse that carries the tag, so an observer can
 * tell which request failed.
 */
package app.payment2

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.viewmodel.BaseViewModel
import app.util2.SessionUtils
import billing.ApiRequest
import app.billing6.BillData
import app.billing6.BillingContext
import app.billing6.PaymentRecord
import app.bill.data.BillHistoryItem
import result.ApiResult

class BillingHistoryViewModel : BaseViewModel() {
    /**
     * Built on first access and handed this view model, so no repository exists until the first
     * request or getBillingRepository call.
     */
    private val billingRepository: Lazy<ApiRequest> =
        lazy { ApiRequest(this) } // Billing Api Repository
    /**
     * Filled only by GET_PAYMENT_HISTORY_TAG replies, which getPaymentHistory requests.
     */
    val paymentHistory = MutableLiveData<ArrayList<PaymentRecord>>()
    val paymentActivity = MutableLiveData<ArrayList<BillingContext>>() // To show History of Payments
    val billingHistory =
        MutableLiveData<ArrayList<BillData>>() // To save Arraylist of data 'BillData'
    val billingHistoryDetail =
        MutableLiveData<ArrayList<BillHistoryItem>>() // To save Arraylist of data 'BillHistoryItem'


    override fun onResult(
        tag: String?,
        result: ApiResult<*>
    ) {
        // Only Success and Failure are acted on; any other ApiResult leaves every LiveData and
        // messages untouched.
        if (result is ApiResult.Success<*>) {
            // The casts check only that the data is an ArrayList, so a non-list reply throws
            // ClassCastException here, while a wrong element type shows up only when an observer
            // reads the items. Unknown tags fall to else and are dropped.
            when (tag) {
                "GET_PAYMENT_ACTIVITY_TAG" -> paymentActivity.setValue(
                    result.data as ArrayList<BillingContext>)
                "GET_PAYMENT_HISTORY_TAG" -> paymentHistory.setValue(
                    result.data as ArrayList<PaymentRecord>)
                "GET_BILLING_HISTORY_TAG" -> billingHistory.setValue(result.data as ArrayList<BillData>)
                "GET_BILLING_HISTORY_DETAIL_TAG" -> billingHistoryDetail.setValue(
                    result.data as ArrayList<BillHistoryItem>)
                else -> {}
            }
        } else if (result is ApiResult.Failure) messages.setValue(ErrorResponse(
            tag,
            result.message,
            result.statusCode,
            result.code
        ))
    }

    /** The billing repository, under the name the bill detail screen sends its request through. */
    val repository: ApiRequest
        get() = getBillingRepository()

    /** The error stream under the name the bill detail screen observes. */
    val apiError: MutableLiveData<ErrorResponse>
        get() = messages

    /**
     * Both this method and the repository property return the one lazy instance, so every request
     * shares a repository.
     */
    fun getBillingRepository(): ApiRequest {
        return billingRepository.value
    }

    /** Requests the bills of the account (GET_BILLING_HISTORY_TAG). */
    fun getBillHistory(userId: String, accountNumber: String, bpNumber: String, utilityAccountNumber: String) {
        getBillingRepository().post(
            "https://backend.example/v1/Billing/GetBillingHistory",
            "GET_BILLING_HISTORY_TAG",
            historyParams(userId, accountNumber, bpNumber, utilityAccountNumber)
        )
    }

    /** Requests the posted payments of the account (GET_PAYMENT_HISTORY_TAG). */
    fun getPaymentHistory(userId: String, accountNumber: String, bpNumber: String, utilityAccountNumber: String) {
        getBillingRepository().post(
            "https://backend.example/v1/Payment/GetPaymentHistory",
            "GET_PAYMENT_HISTORY_TAG",
            historyParams(userId, accountNumber, bpNumber, utilityAccountNumber)
        )
    }

    /** Requests the scheduled and recent payments of the account (GET_PAYMENT_ACTIVITY_TAG). */
    fun getPaymentActivity(userId: String, accountNumber: String, bpNumber: String, utilityAccountNumber: String) {
        getBillingRepository().post(
            "https://backend.example/v1/Payment/GetPaymentActivity",
            "GET_PAYMENT_ACTIVITY_TAG",
            historyParams(userId, accountNumber, bpNumber, utilityAccountNumber)
        )
    }

    /**
     * A fresh map is built per call, so the three history requests never share or leak parameters
     * between them.
     */
    private fun historyParams(
        userId: String,
        accountNumber: String,
        bpNumber: String,
        utilityAccountNumber: String
    ): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["UserId"] = userId
        params["AccountNumber"] = accountNumber
        params["BPNumber"] = bpNumber
        params["UtilityAccountNumber"] = utilityAccountNumber
        // Device fields are added to the same map after the four ids and are posted with them.
        SessionUtils.addDeviceParams(params)
        return params
    }
}
