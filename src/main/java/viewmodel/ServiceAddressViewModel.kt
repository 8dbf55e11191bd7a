/*
 * Sends the service-account requests of the account screens and routes each answer by its request
 * tag. Callers choose the tags of the nickname, default-account and paperless requests, and
 * onResponse turns a success under any tag it doesn't name into a RequestStatusInfo on events, so
 * those requests report through events. Address verification always uses its fixed tag, so its
 * suggestions reach addressLiveData. Every failure becomes an ErrorResponse on messages.
 */
package viewmodel

import account.AccountItem
import androidx.lifecycle.MutableLiveData
import app.account.api.AccountApiClient
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.api2.SuccessData
import app.util2.SessionUtils
import app.viewmodel.BaseViewModel
import result.ApiResult
import serviceaccount.ServiceAccount

/**
 * Service accounts of the user: the account list, nickname, default account, paperless billing and
 * the mailing address with its verification. Every request goes through AccountApiClient, whose
 * AccountResponseParser reads the answers.
 */
class ServiceAddressViewModel : BaseViewModel() {

    /**
     * Built on first use with this view model; getAccountApiClient hands out this same client.
     */
    val repository by lazy {
        AccountApiClient(this)
    }

    /** The user's service accounts (GET_SERVICE_ADDRESS_TAG). */
    val responses = MutableLiveData<ArrayList<ServiceAccount>>()

    /** The answer to a mailing address update (UPDATE_MAILING_ADDRESS_TAG). */
    val accountLiveData = MutableLiveData<Any>()

    /** Address suggestions for a mailing address (VALIDATE_MAILING_ADDRESS_TAG). */
    val addressLiveData = MutableLiveData<ArrayList<AccountItem>>()

    fun getAccountApiClient(): AccountApiClient = repository

    fun makeDefaultAccount(requestTag: String, userId: String, accountNumber: String) {
        repository.setDefaultAccount(requestTag, userId, accountNumber)
    }

    fun updateNickName(
        requestTag: String, userId: String, accountNumber: String, utilityAccountNumber: String,
        bpNumber: String, nickName: String
    ) {
        // Every field is sent as given; the caller supplies both account numbers and the BP
        // number.
        val params = HashMap<String, Any>()
        params["UserID"] = userId
        params["AccountNumber"] = accountNumber
        params["UtilityAccountNumber"] = utilityAccountNumber
        params["BPNumber"] = bpNumber
        params["NickName"] = nickName
        // Device fields join the same map before posting, as they do in updatePaperlessBill.
        SessionUtils.Helpers.addDeviceParams(params)
        repository.post("https://service.example/api/v1/Account/UpdateNickName", requestTag, params)
    }

    fun updatePaperlessBill(requestTag: String, userId: String, accountNumber: String, isActivate: Boolean) {
        val params = HashMap<String, Any>()
        params["UserID"] = userId
        params["AccountNumber"] = accountNumber
        // Sent as a Boolean value, since the map holds Any.
        params["IsActivate"] = isActivate
        SessionUtils.Helpers.addDeviceParams(params)
        repository.post("https://service.example/api/v1/Account/UpdatePaperlessBillStatus", requestTag, params)
    }

    /** Sends the entered mailing address for verification; the suggestions arrive in addressLiveData. */
    fun submitAddressForVerification(params: HashMap<String, Any>) {
        // Unlike the nickname and paperless requests, no device fields are added here and the tag
        // is fixed, so the answer always goes to addressLiveData and not to events.
        repository.post("https://api.example/api/v1/Account/ValidateMailingAddress", "VALIDATE_MAILING_ADDRESS_TAG", params)
    }

    /** The same verification, as the verification retry sends it again. */
    fun updateAddress(params: HashMap<String, Any>) = submitAddressForVerification(params)

    /**
     * The list casts are unchecked: element types aren't tested here, so a list of other items
     * fails only where an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResponse(requestTag: String?, result: ApiResult<Any>) {
        if (result is ApiResult.Success) {
            when (requestTag) {
                "GET_SERVICE_ADDRESS_TAG" -> responses.setValue(result.data as ArrayList<ServiceAccount>)
                "VALIDATE_MAILING_ADDRESS_TAG" -> addressLiveData.setValue(result.data as ArrayList<AccountItem>)
                "UPDATE_MAILING_ADDRESS_TAG" -> accountLiveData.setValue(result.data)
                else -> {
                    // Any tag not named above must answer with SuccessData; a null tag becomes an
                    // empty tag in the event.
                    val successData = result.data as SuccessData
                    events.setValue(RequestStatusInfo(requestTag ?: "", successData.message, successData.successStatus))
                }
            }
        } else if (result is ApiResult.Failure) {
            // The failure detail here is result.extra.
            messages.setValue(ErrorResponse(requestTag, result.message, result.statusCode, result.extra))
        }
    }
}
