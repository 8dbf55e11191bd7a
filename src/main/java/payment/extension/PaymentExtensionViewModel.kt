/*
 * Connects a PaymentExtensionProvider, built with this view model as its argument, to LiveData
 * streams that screens observe. handleResult routes each successful result by tag into one of two
 * LiveData fields. It wraps each failure in an ErrorResponse and posts it on the inherited
 * messages stream, which is also exposed under two other names. requestFinalPaymentExtension
 * passes its arguments unchanged to the provider.
 */
package payment.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import result.ApiResult
import app.api2.ErrorResponse
import app.payment.PaymentArrangementData
import app.payment.PaymentPlanEnrolledData
import app.payment.parser.PaymentExtensionProvider
import app.viewmodel.BaseViewModel
import org.json.JSONArray

class PaymentExtensionViewModel(): BaseViewModel() {
    /**
     * Created on first access, so the provider is not built until a request or another caller
     * needs it.
     */
    val repository: PaymentExtensionProvider by lazy {
        PaymentExtensionProvider(this)
    }
    val extensionLiveData = MutableLiveData<PaymentArrangementData>()
    val finalPaymentLiveData = MutableLiveData<PaymentPlanEnrolledData>()

    /** The error stream, under the name the arrangements screen observes (ScreenObserver case 6). */
    val loadingLiveData: MutableLiveData<ErrorResponse>
        get() = messages

    /** The error stream as page states, as the installment review observes it. */
    val stateLiveData: LiveData<PageUiState> by lazy {
        // Lazy, so one mapped LiveData is shared by every observer. Each ErrorResponse posted on
        // messages becomes one PageUiState.
        messages.map { PageUiState(it) }
    }


    override fun handleResult(tag: String?, apiResult: ApiResult<out Any?>) {
        when (apiResult) {
            is ApiResult.Success<*> -> {
                // A success whose tag matches neither case, including a null tag, updates nothing.
                // The data must be of the type paired with its tag for the cast to hold.
                when(tag){
                    "GET_PAYMENT_EXTENSION_TAG" -> extensionLiveData.setValue(apiResult.data as PaymentArrangementData)
                    "GET_FINAL_PAYMENT_EXTENSION_TAG" -> finalPaymentLiveData.setValue(apiResult.data as PaymentPlanEnrolledData)
                }
            }
            is ApiResult.Failure -> {
                // The request tag is kept in the ErrorResponse so observers of the shared messages
                // stream can tell which call failed. setValue requires the main thread.
                messages.setValue(ErrorResponse(
                    tag,
                    apiResult.message,
                    apiResult.statusCode,
                    apiResult.code
                ))
            }
        }
    }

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
