package app.payment2

import androidx.lifecycle.p
import app.api2.ErrorResponse
import base.BaseViewModel
import billingapi.ApiRequest
import billinghistory.BillingHistoryData
import billinghistory.PaymentActivityData
import billinghistory.PaymentHistoryData
import currentbill.ViewAbilityDetails
import network.ApiResult

class BillingHistoryViewModel : BaseViewModel() {
    /**
     * Created only when first requested through getBillingRepository, with this view model as the
     * result receiver.
     */
    private val billingRepository: Lazy<ApiRequest> =
        lazy { ApiRequest(this) } // Billing Api Repository
    val paymentHistory = p<ArrayList<PaymentHistoryData>>()
    val paymentActivity = p<ArrayList<PaymentActivityData>>() // To show History of Payments
    val billingHistory =
        p<ArrayList<BillingHistoryData>>() // To save Arraylist of data 'BillingHistoryData'
    val billingHistoryDetail =
        p<ArrayList<ViewAbilityDetails>>() // To save Arraylist of data 'ViewAbilityDetails'


    override fun onResult(
        tag: String?,
        result: ApiResult<*>
    ) {
        if (result is ApiResult.Success<*>) {
            // Each tag's data is cast to the list type its endpoint returns; a mismatched payload
            // throws here instead of reaching observers.
            when (tag) {
                "GET_PAYMENT_ACTIVITY_TAG" -> paymentActivity.k(
                    result.data as ArrayList<PaymentActivityData>)
                "GET_PAYMENT_HISTORY_TAG" -> paymentHistory.k(
                    result.data as ArrayList<PaymentHistoryData>)
                "GET_BILLING_HISTORY_TAG" -> billingHistory.k(result.data as ArrayList<BillingHistoryData>)
                "GET_BILLING_HISTORY_DETAIL_TAG" -> billingHistoryDetail.k(
                    result.data as ArrayList<ViewAbilityDetails>)
                else -> {}
            }
        } else if (result is ApiResult.Failure) callback.k(ErrorResponse(
            tag,
            result.message,
            result.statusCode,
            result.errorCode
        ))
    }

    fun getBillingRepository(): ApiRequest {
        return billingRepository.value
    }
}
