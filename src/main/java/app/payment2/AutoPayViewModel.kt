package app.payment2

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.billing3.AccountBalance
import app.billing3.LastPaymentHistoryData
import app.model2.PaymentMethod
import app.util2.SessionUtils
import app.util2.hasText
import autopay.PaymentAccount
import autopay.AutoPayEnrollUnEnrollData
import autopay.parse.AutoPayHandler
import app.viewmodel.BaseViewModel
import commonapi.AddressProfile
import result.ApiResult
import org.json.JSONArray
import app.cache.PreferenceStore

class AutoPayViewModel : BaseViewModel() {
    /**
     * Both repositories are created on first use and report back to this view model's onResult.
     */
    val paymentRepository: Lazy<AddressProfile> = lazy { AddressProfile(this) }
    private val autoPayRepository: Lazy<AutoPayHandler> = lazy { AutoPayHandler(this) }
    val paymentProfiles = MutableLiveData<ArrayList<PaymentMethod>>() // To get Payment Profiles
    val enrollResult = MutableLiveData<AutoPayEnrollUnEnrollData>() // To enroll/edit AutoPay
    val unenrollResult = MutableLiveData<AutoPayEnrollUnEnrollData>() // To unenroll/deactivate AutoPay
    var accountBalance = MutableLiveData<ArrayList<AccountBalance>>() // Get AccountBalance
    val autoPayList = MutableLiveData<ArrayList<PaymentAccount>>() // ArrayList for already AutoPayEnrolled Accounts
    val lastPaymentHistory = MutableLiveData<ArrayList<LastPaymentHistoryData>>() // ArrayList for payment history of accounts

    /** False once any answer (or failure) came back, so a screen can hide its progress. */
    val loadingState = MutableLiveData<Boolean>()

    /** The enroll answer under the name the enroll screen observes. */
    val enrollAutoPayResponse: MutableLiveData<AutoPayEnrollUnEnrollData>
        get() = enrollResult

    /** The error stream under the name the AutoPay screens observe. */
    val errorData: MutableLiveData<ErrorResponse>
        get() = messages

    /** The payment-data repository (profiles, balance, last payments), made on first use. */
    val repository: AddressProfile
        get() = paymentRepository.value

    /** Requests the AutoPay enrollments of the user's accounts (reply GET_AUTOPAY_ENROLL_TAG, observed as autoPayList). */
    fun fetchAutoPayAccounts(userId: String, accountNumber: String, bpNumber: String) {
        val data = HashMap<String, Any>()
        data["UserId"] = userId
        data["AccountNumber"] = accountNumber
        data["BPNumber"] = bpNumber
        SessionUtils.addDeviceParams(data)
        autoPayRepository.value.post(
            "https://backend.example/v1" + "/AutoPayment/GetAutoRecurringPayment",
            "GET_AUTOPAY_ENROLL_TAG", data)
    }

    /** Requests the account's balance (reply GET_ACCOUNT_BALANCE_TAG, observed as accountBalance). */
    fun fetchAccountBalance(userId: String, accountNumber: String, bpNumber: String, utilityAccountNumber: String) =
        paymentRepository.value.getAccountBalance(
            "GET_ACCOUNT_BALANCE_TAG", userId, accountNumber, bpNumber, utilityAccountNumber, 0)

    /**
     * Enrolls, edits or unenrolls AutoPay (by tag) with the bank profile chosen: the payment date
     * option is sent as AdvDraftDays, the accounts as SelectedCA. Bank payments are not credit.
     */
    fun enrollAutoPay(
        tag: String?,
        isEnroll: Boolean,
        userId: String,
        accountNumber: String,
        contractAccount: String,
        bpNumber: String,
        paymentDate: String,
        paymentProfileId: String,
        address: String,
        bankOrCardId: String,
        payments: ArrayList<String>,
        isEbillEnrolled: Boolean
    ) = submitAutoPay(
        // An unenrolment sends no draft day: the account keeps no AutoPay date.
        tag, isCredit = false, userId, accountNumber, contractAccount, bpNumber, if (isEnroll) paymentDate else "",
        paymentProfileId, address, bankOrCardId, payments, isEbillEnrolled
    )

    /** enrollAutoPay under the name (and parameter names) the AutoPay screen's unenroll calls. */
    @JvmName("submitAutoPayFor")
    fun submitAutoPay(
        tag: String?,
        isEnroll: Boolean,
        userId: String,
        accountNumber: String,
        contractAccount: String,
        bpNumber: String,
        paymentDate: String,
        paymentProfileId: String,
        address: String,
        bankOrCardId: String,
        payments: ArrayList<String>,
        isEbillEnrolled: Boolean
    ) = enrollAutoPay(
        tag, isEnroll, userId, accountNumber, contractAccount, bpNumber, paymentDate,
        paymentProfileId, address, bankOrCardId, payments, isEbillEnrolled
    )


    override fun onResult(
        tag: String?,
        result: ApiResult<*>
    ) {
        // Routes each response by its request tag. Failures of any tag go to the shared error
        // callback, and unknown success tags are dropped.
        loadingState.setValue(false)
        if (result is ApiResult.Success<*>) {
            when (tag) {
                "GET_PAYMENT_PROFILES_TAG" -> if (result.data is ArrayList<*>) paymentProfiles.setValue(
                    result.data as ArrayList<PaymentMethod>)
                "GET_AUTOPAY_ENROLL_TAG" -> if (result.data is ArrayList<*>) autoPayList.setValue(
                    result.data as ArrayList<PaymentAccount>)
                "ENROLL_AUTOPAY_TAG" -> if (result.data is String) enrollResult.setValue(
                    AutoPayEnrollUnEnrollData(result.data, result.statusMessage))
                "UNENROLL_AUTOPAY_TAG" -> if (result.data is String) unenrollResult.setValue(
                    AutoPayEnrollUnEnrollData(result.data, result.statusMessage))
                "GET_LAST_PAYMENT_HISTORY_TAG" -> lastPaymentHistory.setValue(
                    result.data as ArrayList<LastPaymentHistoryData>)
                "GET_ACCOUNT_BALANCE_TAG" -> accountBalance.setValue(
                    result.data as ArrayList<AccountBalance>)
                else -> {}
            }
        } else if (result is ApiResult.Failure) messages.setValue(ErrorResponse(
            tag,
            result.message,
            result.statusCode,
            result.code
        ))
    }

    // To New accounts, while enrolling or Editing 'AutoPayEnrolled' account
    fun submitAutoPay(
        tag: String?,
        isCredit: Boolean,
        userId: String,
        accountNumber: String,
        contractAccountNumber: String,
        bpNumber: String,
        advDraftDays: String?,
        paymentProfileId: String,
        address: String,
        bankId: String,
        selectedCA: ArrayList<String>?,
        eSignatureRequired: Boolean
    ) {
        val data = HashMap<String, Any>()
        // Credit payments are marked with "O"; every other method sends an empty string, not a
        // missing key.
        data["IncomingPaymentMethodID"] = if (isCredit) "O" else ""
        data["UserId"] = userId
        data["AccountNumber"] = accountNumber
        data["ContractAccount"] = contractAccountNumber
        data["BPNumber"] = bpNumber
        // advDraftDays is nullable in the signature but must be non-null here, or the request is
        // never built.
        data["AdvDraftDays"] = advDraftDays!!
        data["PaymentProfileId"] = paymentProfileId
        data["Address"] = address
        val jsonArray = JSONArray()
        // When no contract accounts are selected, the single contract account number is sent
        // instead, but only if it has text; otherwise the array stays empty. selectedCA must not
        // be null, or this throws before either branch runs.
        if (selectedCA!!.isEmpty() && hasText(contractAccountNumber)) jsonArray.put(
            contractAccountNumber
        ) else for (i in selectedCA) jsonArray.put(i)
        data["SelectedCA"] = jsonArray
        data["BankId"] = bankId
        data["IsEsignatureRequried"] = eSignatureRequired
        // Falls back to "EN" when no language code has been stored.
        data["LanguageCode"] = (PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String)
        SessionUtils.addDeviceParams(data)
        autoPayRepository.value.post(
            "https://backend.example/v1" + "/AutoPayment/AddEditAutoRecurringPayment",
            tag, data)
    }

    fun getPaymentRepository(): AddressProfile {
        return paymentRepository.value
    }
}
