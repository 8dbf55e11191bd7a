package payment.extension

import androidx.lifecycle.p
import app.api.ApiResult
import app.api2.ErrorResponse
import app.payment.PaymentArrangementData
import app.payment.PaymentPlanEnrolledSuccess
import app.payment.parser.PaymentExtensionProvider
import app.viewmodel.BaseViewModel
import org.json.JSONArray

/**
 * Routes repository results to separate LiveData streams by request tag; any failure, whatever its
 * tag, goes to the shared error stream with the tag kept so observers can tell requests apart.
 */
class PaymentExtensionViewModel(): BaseViewModel() {
    val repository: PaymentExtensionProvider by lazy {
        PaymentExtensionProvider(this)
    }
    val extensionLiveData = p<PaymentArrangementData>()
    val finalPaymentLiveData = p<PaymentPlanEnrolledSuccess>()


    override fun handleResult(tag: String?, apiResult: ApiResult<out Any?>) {
        when (apiResult) {
            is ApiResult.Success<*> -> {
                // Success results whose tag matches neither branch are dropped silently, and the
                // cast fails if the data type does not match the tag.
                when(tag){
                    "GET_PAYMENT_EXTENSION_TAG" -> extensionLiveData.k(apiResult.data as PaymentArrangementData)
                    "GET_FINAL_PAYMENT_EXTENSION_TAG" -> finalPaymentLiveData.k(apiResult.data as PaymentPlanEnrolledSuccess)
                }
            }
            is ApiResult.Failure -> {
                errorLiveData.k(ErrorResponse(
                    tag,
                    apiResult.body,
                    apiResult.statusCode,
                    apiResult.message
                ))
            }
        }
    }

    /**
     * Results come back through handleResult under a tag, not as a return value; actionType
     * defaults to an empty string when omitted.
     */
    fun requestFinalPaymentExtension(
        contractAccount: String,
        action: String,
        planType: String,
        extensionDate: String,
        eligibleExtensionArray: JSONArray,
        actionType: String = ""
    ){
        repository.getFinalPaymentExtension(
            contractAccount,
            action,
            planType,
            extensionDate,
            eligibleExtensionArray,
            actionType
        )
    }

}
