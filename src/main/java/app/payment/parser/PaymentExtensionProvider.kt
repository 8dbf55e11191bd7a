/*
 * Sends payment-extension requests through the inherited BaseApiService and supplies
 * PaymentExtensionParser as the reader for replies. Each post carries a tag that the parser
 * matches to choose how the response body is parsed.
 */
package app.payment.parser

import app.api2.ApiResponseParser
import upload.ApiCallback
import app.network2.BaseApiService
import org.json.JSONArray

class PaymentExtensionProvider(callback: ApiCallback) : BaseApiService(callback) {


    /**
     * Created on first use and then reused for every response of this provider.
     */
    private val parser by lazy { PaymentExtensionParser() }

    override fun createService(): ApiResponseParser {
        return parser
    }

    /**
     * Submits (action "1") or cancels (action "2") a payment extension or installment plan for the
     * contract account. The answer comes back under GET_FINAL_PAYMENT_EXTENSION_TAG.
     */
    fun getFinalPaymentExtension(
        contractAccount: String,
        action: String,
        planType: String,
        extensionDate: String,
        eligibleExtensionArray: JSONArray,
        actionType: String
    ) {
        val params = HashMap<String, Any>()
        params["ContractAccount"] = contractAccount
        params["Action"] = action
        params["SelectInstPlanType"] = planType
        params["SelectExtnDate"] = extensionDate
        params["EligiblePaymentExtensions"] = eligibleExtensionArray
        params["ActionType"] = actionType
        // Channel is fixed, and the caller supplies every other field.
        params["Channel"] = "Mobile"
        // This tag must equal the parser's string, or the reply falls through to its empty
        // failure.
        post(
            "https://api.utility.example/v1/PayArrangement/GetDataforPaymentExtension",
            "GET_FINAL_PAYMENT_EXTENSION_TAG",
            params
        )
    }
}
