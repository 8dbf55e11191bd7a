/*
 * Builds Text to Pay request parameters, posts them through a lazily created request handler with
 * a reply tag, and publishes each reply as LiveData that screens observe. Requests and replies are
 * matched only by the tag string. handleResult has no fallback branch, so a successful reply whose
 * tag it does not list changes nothing. Every failure, whatever its tag, goes to the one shared
 * messages stream, which messageResult, errorLiveData and liveData all return. Each request adds
 * the saved language code and the session's device parameters before it is posted.
 */
package app.payment2

import androidx.lifecycle.MutableLiveData
import app.api2.ErrorResponse
import app.billing3.AccountBalance
import app.billing5.BillingAccount
import app.billing5.DorriNexEnrollUnEnrollData
import app.model2.PaymentMethod
import app.dorrinex.DorriNexRequestHandler
import app.viewmodel.BaseViewModel
import result.ApiResult
import commonapi.AddressProfile
import app.cache.PreferenceStore
import app.util2.SessionUtils
import app.util2.parseLongOrDefault

class BillingViewModel : BaseViewModel() {

    /**
     * Created on first access and given this view model; the repository getter returns this same
     * instance.
     */
    val primaryRepo: AddressProfile by lazy {
        AddressProfile(this)
    }

    /**
     * A delegated private property still gets a JVM getter, and this name keeps that getter from
     * clashing with the public getSecondaryRepo() below, which would otherwise have the same JVM
     * signature.
     */
    @get:JvmName("secondaryRepoLazy")
    private val secondaryRepo: DorriNexRequestHandler by lazy {
        DorriNexRequestHandler(this)
    }

    /**
     * getSecondaryRepo and getApiService both return the single lazy handler instance.
     */
    fun getSecondaryRepo(): DorriNexRequestHandler {
        return secondaryRepo
    }

    /**
     * Declared var, so assigning a new object would leave observers that are already registered on
     * the old instance; the other streams are val.
     */
    var accountBalances = MutableLiveData<ArrayList<AccountBalance>>()
    val dorriNexEnrollments = MutableLiveData<ArrayList<BillingAccount>>()
    val paymentProfiles = MutableLiveData<ArrayList<PaymentMethod>>()
    val dorriNexEnrollResult = MutableLiveData<DorriNexEnrollUnEnrollData>()
    val dorriNexUnenrollResult = MutableLiveData<DorriNexEnrollUnEnrollData>()
    /**
     * Carries only the status message of the resend reply, not its data.
     */
    val resendConfirmation = MutableLiveData<String>()

    /** The error stream under the names the Text to Pay screens observe. */
    val messageResult: MutableLiveData<ErrorResponse>
        get() = messages

    /**
     * Another name for messages, so observers under any of these names receive the same error
     * objects.
     */
    val errorLiveData: MutableLiveData<ErrorResponse>
        get() = messages

    val liveData: MutableLiveData<ErrorResponse>
        get() = messages

    /** The payment-data repository (profiles, balance), under the name the Text to Pay screens call. */
    val repository: AddressProfile
        get() = primaryRepo

    /** The Text to Pay service, for the unenroll and resend requests the status screen builds. */
    fun getApiService(): DorriNexRequestHandler = secondaryRepo

    /** Requests the Text to Pay enrollments of the account (reply GET_DORRINEX_ENROLL_TAG, observed as dorriNexEnrollments). */
    fun getDorriNexEnrollments(userId: String, bpNumber: String, utilityAccountNumber: String, accountNumber: String) {
        // All values here stay strings, unlike the enroll request, which converts its numeric
        // fields.
        val params = HashMap<String, Any>()
        params["UserId"] = userId
        params["BPNumber"] = bpNumber
        params["UtilityAccountNumber"] = utilityAccountNumber
        params["AccountNumber"] = accountNumber
        // Falls back to "EN" when no language is saved; the cast throws if a non-String value is
        // stored under this key.
        params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String
        // Adds the device parameters into this same map, so they are sent with the request.
        SessionUtils.addDeviceParams(params)
        // The tag travels with the request and selects the matching branch in handleResult when
        // the reply arrives.
        secondaryRepo.post(
            "https://api.example/utility-api/v1/DorriNex/GetDorriNexEnrollment",
            "GET_DORRINEX_ENROLL_TAG", params
        )
    }

    /**
     * Enrolls the account in Text to Pay with the chosen bank profile, phone and reminder days
     * (reply ENROLL_DORRINEX_TAG with the payment token, observed as dorriNexEnrollResult).
     * Numeric fields are sent as numbers, like the unenroll request.
     */
    fun enrollDorriNex(
        userId: String,
        accountNumber: String,
        utilityAccountNumber: String,
        textBeforeDue: String,
        paymentProfileId: String,
        address: String,
        paymentMethodText: String,
        textPhone: String,
        roleId: String,
        bankOrCardId: String,
        enrollDorriNex: Boolean,
        isDorriNexVerified: Boolean,
        autoPayEnrollCheck: Boolean
    ) {
        // Numeric fields go through parseLongOrDefault, so "123" is sent as 123L;
        // UtilityAccountNumber, BankId and the text fields are sent as strings, and the three
        // flags as booleans.
        val params = HashMap<String, Any>()
        params["UserId"] = userId.parseLongOrDefault()
        params["AccountNumber"] = accountNumber.parseLongOrDefault()
        params["UtilityAccountNumber"] = utilityAccountNumber
        params["TextBeforeDue"] = textBeforeDue.parseLongOrDefault()
        params["PaymentProfileId"] = paymentProfileId.parseLongOrDefault()
        params["Address"] = address
        params["PaymentMethodText"] = paymentMethodText
        params["TextPhone"] = textPhone
        params["RoleId"] = roleId.parseLongOrDefault()
        params["BankId"] = bankOrCardId
        params["IsTextEnroll"] = enrollDorriNex
        params["IsDorriNexVerified"] = isDorriNexVerified
        params["IsAutoPayEnroll"] = autoPayEnrollCheck
        params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String
        SessionUtils.addDeviceParams(params)
        secondaryRepo.post(
            "https://api.example/utility-api/v1/DorriNex/EnrollTextPay",
            "ENROLL_DORRINEX_TAG", params
        )
    }

    override fun handleResult(
        tag: String?,
        result: ApiResult<*>
    ) {
        // A result that is neither Success nor Failure updates no stream. All updates use
        // setValue, which LiveData allows only on the main thread.
        if (result is ApiResult.Success<*>) {
            // A success with a null tag is dropped, while a failure with a null tag is still
            // posted, carrying a null tag.
            tag?.let {
                when (tag) {
                    "GET_ACCOUNT_BALANCE_TAG" -> {
                        accountBalances.setValue(result.data as ArrayList<AccountBalance>)
                    }

                    "GET_DORRINEX_ENROLL_TAG" -> {
                        dorriNexEnrollments.setValue(result.data as ArrayList<BillingAccount>)
                    }

                    "RESEND_TEXT_CONFIRMATION_TAG" -> {
                        resendConfirmation.setValue(result.statusMessage)
                    }

                    "ENROLL_DORRINEX_TAG" -> {
                        // The enroll result is published only when the reply data is a String; any
                        // other data type leaves dorriNexEnrollResult unchanged.
                        if (result.data is String) {
                            dorriNexEnrollResult.setValue(
                                DorriNexEnrollUnEnrollData(
                                    result.data as String, result.statusMessage
                                )
                            )
                        }
                    }

                    "UNENROLL_DORRINEX_TAG" -> {
                        if (result.data is String) {
                            dorriNexUnenrollResult.setValue(
                                DorriNexEnrollUnEnrollData(
                                    result.data as String, result.statusMessage
                                )
                            )
                        }
                    }

                    "GET_PAYMENT_PROFILES_TAG" -> {
                        // Profiles are published only when the data is an ArrayList; other shapes
                        // are ignored.
                        if (result.data is ArrayList<*>) {
                            paymentProfiles.setValue(result.data as ArrayList<PaymentMethod>)
                        }
                    }
                }

            }

        } else if (result is ApiResult.Failure) {
            // The tag is kept in the ErrorResponse so observers of the shared stream can tell
            // which request failed.
            messages.setValue(
                ErrorResponse(
                    tag,
                    result.message,
                    result.statusCode,
                    result.code
                )
            )
        }
    }
}
