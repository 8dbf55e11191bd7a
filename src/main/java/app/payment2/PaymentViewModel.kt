/*
 * Drives the payment flow. It posts payments or cancellations and requests Paymentus redirect
 * tokens and interaction records. It also reads the account balance the payment is made against.
 * createPayment goes through PaymentParserHolder under the caller's tag. The token, interaction
 * and balance requests go through the lazily built AddressProfile. onResult turns make or cancel
 * replies into a RequestStatusInfo on events and other known tags into their own LiveData. Any
 * failure becomes an ErrorResponse on messages.
 */
package app.payment2

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.api2.SuccessData
import app.billing3.AccountBalance
import app.billing3.LastPaymentHistoryData
import app.model2.PaymentMethod
import app.util2.SessionUtils
import app.viewmodel.BaseViewModel
import billing.GeneratePaymentusTokenResponse
import billing.PaymentusInteractionResponse
import commonapi.AddressProfile
import result.ApiResult
import app.payment4.PaymentParserHolder

class PaymentViewModel : BaseViewModel() {
    /**
     * Created on first access and handed this view model; only createPayment posts through it.
     */
    val paymentRequestRepository: Lazy<PaymentParserHolder> =
        lazy { PaymentParserHolder(this) }
    private val paymentRepository: Lazy<AddressProfile> = lazy { AddressProfile(this) }
    val paymentProfiles = MutableLiveData<ArrayList<PaymentMethod>>() // To get Payment Profiles
    val lastPaymentHistory = MutableLiveData<ArrayList<LastPaymentHistoryData>>() // To show last Payment
    var accountBalance = MutableLiveData<ArrayList<AccountBalance>>() // To show Account's Due Balance
    /**
     * Set from GENERATE_PAYMENTUS_TOKEN_TAG replies, which generatePaymentusToken requests.
     */
    val paymentusToken =
        MutableLiveData<GeneratePaymentusTokenResponse>() // Paymentus token response
    val paymentusInteraction =
        MutableLiveData<PaymentusInteractionResponse>() // Paymentus interaction response


    override fun onResult(
        tag: String?,
        apiResult: ApiResult<*>
    ) {
        // Only Success and Failure are acted on; other ApiResult kinds change nothing.
        if (apiResult is ApiResult.Success<*>) {
            when (tag) {
                "CANCEL_PAYMENT_TAG", "MAKE_PAYMENT_TAG" -> {
                    val data = apiResult.data as SuccessData
                    events.setValue(RequestStatusInfo(tag, data.message, data.status))
                }
                "GET_PAYMENT_PROFILES_TAG" -> paymentProfiles.setValue(
                    apiResult.data as ArrayList<PaymentMethod>)
                "GET_LAST_PAYMENT_HISTORY_TAG" -> lastPaymentHistory.setValue(
                    apiResult.data as ArrayList<LastPaymentHistoryData>)
                "GET_ACCOUNT_BALANCE_TAG" -> accountBalance.setValue(
                    apiResult.data as ArrayList<AccountBalance>)
                "GENERATE_PAYMENTUS_TOKEN_TAG" -> paymentusToken.setValue(
                    apiResult.data as GeneratePaymentusTokenResponse)
                "CREATE_PAYMENTUS_INTERACTION_TAG" -> paymentusInteraction.setValue(
                    apiResult.data as PaymentusInteractionResponse)
                else -> {}
            }
        } else if (apiResult is ApiResult.Failure) messages.setValue(ErrorResponse(
            tag,
            apiResult.message,
            apiResult.statusCode,
            apiResult.code
        ))
    }

    /**
     * Posts the utility account, email and BP number with device fields under
     * GENERATE_PAYMENTUS_TOKEN_TAG. The language is always sent as "en", whatever the stored
     * preference.
     */
    fun generatePaymentusToken(utilityAccountNumber: String, bpNumber: String, emailId: String) {
        val data = HashMap<String, Any>()
        data["UtilityAccountNumber"] = utilityAccountNumber
        data["Email"] = emailId
        data["language"] = "en"
        data["BPNumber"] = bpNumber
        SessionUtils.addDeviceParams(data)
        getPaymentRepository().post(
            "https://backend.example/v1/Payment/GetPaymentRedirectURL",
            "GENERATE_PAYMENTUS_TOKEN_TAG", data)
    }

    /**
     * Records a Paymentus interaction for the signed-in session; the reply fills
     * paymentusInteraction.
     */
    fun createPaymentusInteraction(screenName: String, state: String, mode: Int) {
        val data = HashMap<String, Any>()
        data["ScreenName"] = screenName
        data["State"] = state
        data["Mode"] = mode
        // UserId takes getUserName and UAN takes getUserId. If either is null, `!!` throws
        // NullPointerException before anything is posted.
        data["UserId"] = SessionUtils.getUserName()!!
        data["UAN"] = SessionUtils.getUserId()!!
        data["IsSaveInteraction"] = true
        data["AccessKey"] = ""
        SessionUtils.addDeviceParams(data)
        getPaymentRepository().post(
            "https://backend.example/v1/Payment/CreatePaymentusInteraction",
            "CREATE_PAYMENTUS_INTERACTION_TAG", data)
    }

    /**
     * The caller's tag decides where the reply goes. Only MAKE_PAYMENT_TAG and CANCEL_PAYMENT_TAG
     * reach events, and any other success tag is dropped by onResult.
     */
    fun createPayment(
        tag: String?,
        actionType: String?,
        userId: String,
        bpNumber: String,
        accountNo: String,
        amount: String,
        bankAccountId: String,
        dateString: String?,
        firstName: String,
        lastName: String,
        isBankAccount: String?,
        paymentDocId: String
    ) {
        val payData = HashMap<String, Any>()
        // actionType, dateString and isBankAccount are nullable parameters, but `!!` makes a null
        // throw NullPointerException here. Amount and the date are sent as the given strings,
        // unparsed.
        payData["Action"] = actionType!!
        payData["UserID"] = userId
        payData["BPNumber"] = bpNumber
        payData["UtilityAccountNumber"] = accountNo
        payData["Amount"] = amount
        payData["BankAccountID"] = bankAccountId
        payData["ExecutionDate"] = dateString!!
        payData["FirstName"] = firstName
        payData["LastName"] = lastName
        payData["IsBankAccount"] = isBankAccount!!
        payData["PaymentDocumentID"] = paymentDocId
        SessionUtils.addDeviceParams(payData)
        paymentRequestRepository.value.post(
            "https://backend.example/v1/Payment/CreatePayment",
            tag, payData)
    }

    /** The payment-data repository (balance, last payments, profiles), under the name the pay-bill step calls. */
    val repository: AddressProfile
        get() = getPaymentRepository()

    /**
     * Requests the balance the payment is made against (reply GET_ACCOUNT_BALANCE_TAG, observed as
     * accountBalance) for the signed-in user; customerNumber is the account's BP number.
     */
    fun fetchPaymentDetails(accountNumber: String, customerNumber: String, utilityAccountNumber: String) =
        getPaymentRepository().getAccountBalance(
            "GET_ACCOUNT_BALANCE_TAG",
            app.util2.SharedAccountHolder.cachedAccount?.userId ?: "",
            accountNumber, customerNumber, utilityAccountNumber, 0
        )

    /**
     * Returns the one lazy instance shared by the repository property, fetchPaymentDetails and the
     * Paymentus requests.
     */
    fun getPaymentRepository(): AddressProfile {
        return paymentRepository.value
    }
}
