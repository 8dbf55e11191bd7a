/*
 * Starts payment-profile requests and routes their results into observable state for the UI. Each
 * request goes out with a string tag through one of two helpers, each built lazily with this view
 * model. Responses return through onApiResult, which switches on that tag. Profile lists and bank
 * details go to their LiveData fields. Add, set-default and delete outcomes go to the inherited
 * events stream, and any failure, whatever its tag, goes to the inherited messages stream.
 */
package app.payment3

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.api2.SuccessData
import app.model2.AccountData as BankDetailByRoutingNumber
import app.model2.PaymentMethod
import app.viewmodel.BaseViewModel
import result.ApiResult
import app.payment5.PaymentRequestHandler
import app.util2.SessionUtils
import commonapi.AddressProfile

class PaymentViewModel : BaseViewModel() {
    /**
     * Lazy, so the handler is built on first use and lives as long as this view model; it is given
     * this so responses can come back to onApiResult.
     */
    val paymentPresenter by lazy { PaymentRequestHandler(this) }

    /** The payment request sender, under the name the remove-payment-method confirmation uses. */
    val repository: PaymentRequestHandler
        get() = paymentPresenter
    /**
     * Sends the profile lookup under a tag that onApiResult handles, so its result lands in
     * paymentProfilesLiveData.
     */
    private val bankPresenter by lazy { AddressProfile(this) }

    val paymentProfilesLiveData = MutableLiveData<ArrayList<PaymentMethod>>()
    val bankDetailLiveData = MutableLiveData<BankDetailByRoutingNumber>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /** Requests the user's stored payment profiles (GET_PAYMENT_PROFILES_TAG). */
    fun fetchPaymentProfiles(userId: String) {
        bankPresenter.getPaymentProfiles("GET_PAYMENT_PROFILES_TAG", userId)
    }

    /** Makes the given bank account the default payment method (SET_AS_DEFAULT_PAYMENT_METHOD_TAG). */
    fun setDefaultPayment(userId: String, accountNumber: String, bankId: String, paymentProfileId: String) {
        // Values are typed Any, but every entry here is a String, including the numeric flags.
        val params = HashMap<String, Any>()
        params["UserID"] = userId
        params["AccountNumber"] = accountNumber
        params["IsBankAccount"] = "1"
        params["BankId"] = bankId
        params["PaymentProfileId"] = paymentProfileId
        params["Mode"] = "1"
        params["PaymentMode"] = "1"
        params["OSType"] = "3"
        // Receives the same map just before posting, so anything it adds is sent with the request.
        SessionUtils.addDeviceParams(params)
        paymentPresenter.post(
            "https://api.example/utility-api/v1/Billing/SetInsertBillPayMode",
            "SET_AS_DEFAULT_PAYMENT_METHOD_TAG",
            params
        )
    }

    /**
     * On success the tag picks the destination, and a tag with no branch is silently dropped. On
     * failure the tag is not checked: every failure is wrapped as an ErrorResponse that keeps the
     * tag, so observers can tell which request failed.
     */
    override fun onApiResult(tag: String?, result: ApiResult<Any>) {
        when (result) {
            is ApiResult.Success -> {
                val data = result.data

                when (tag) {
                    "GET_PAYMENT_PROFILES_TAG" -> {
                        // Unchecked cast: if the payload is not a list, the error surfaces only
                        // when an element is read. Loading is cleared only on this success path,
                        // not when the request fails.
                        paymentProfilesLiveData.value = data as ArrayList<PaymentMethod>
                        loadingLiveData.value = false
                    }

                    "ADD_PAYMENT_METHOD_TAG" -> {
                        // A payload that is not SuccessData throws ClassCastException here; after
                        // the cast, data is smart-cast, so message and status can be read
                        // directly.
                        data as SuccessData
                        events.value =
                            RequestStatusInfo(tag, data.message, data.status)
                    }

                    "SET_AS_DEFAULT_PAYMENT_METHOD_TAG" -> {
                        data as SuccessData
                        events.value =
                            RequestStatusInfo(tag, data.message, data.status)
                    }

                    "DELETE_PAYMENT_METHOD_TAG" -> {
                        data as SuccessData
                        events.value =
                            RequestStatusInfo(tag, data.message, data.status)
                    }

                    "GET_BANK_DETAIL_BY_ROUTING_NUMBER_TAG" -> {
                        // Setting value directly requires the main thread, which the same applies
                        // to every LiveData assignment in this method.
                        bankDetailLiveData.value = data as BankDetailByRoutingNumber
                    }
                }
            }

            is ApiResult.Failure -> {
                messages.value = ErrorResponse(
                    tag,
                    result.message,
                    result.statusCode,
                    result.code
                )
            }
        }
    }
}
