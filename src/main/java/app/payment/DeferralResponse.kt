/*
 * Holds one deferral response as a set of string fields plus four nested collections, and builds
 * that model from a parsed JSON object. The fromJson factory first copies each top-level scalar
 * with optString. It then walks the EligibleInstallmntPlans, ActiveInstallmntPlanHead and
 * ActivePaymntExtension containers, each of which keeps its items under a "results" array.
 * Eligible payment extensions and eligible plan items go to their own fromJson parsers, while
 * active heads, their nested plan details and active extensions are built inline field by field.
 * In this code's own steps, absent objects and arrays become empty ones, so missing sections give
 * empty strings and empty lists.
 */
package app.payment

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

import com.google.gson.annotations.SerializedName

/**
 * Mutable model whose string fields default to empty and whose nested containers default to fresh
 * instances, so the bare constructor already gives a usable object. The SerializedName keys match
 * the keys fromJson reads, so Gson and the manual parser fill the same fields.
 */
class DeferralResponse : Serializable {

    @SerializedName("Channel")
    var channel: String = ""

    @SerializedName("ActivePlanExist")
    var activePlanExist: String = ""

    @SerializedName("TotalAmountDue")
    var totalAmountDue: String = ""

    @SerializedName("ContractAccount")
    var contractAccount: String = ""

    @SerializedName("EligiblePastDue")
    var eligiblePastDue: String = ""

    @SerializedName("Action")
    var action: String = ""

    @SerializedName("EligibleTotalDue")
    var eligibleTotalDue: String = ""

    @SerializedName("SelectExtnDate")
    var selectExtnDate: String = ""

    @SerializedName("SelectInstPlanType")
    var selectInstPlanType: String = ""

    @SerializedName("ResultCode")
    var resultCode: String = ""

    @SerializedName("DeferralDueDate")
    var deferralDueDate: String = ""

    @SerializedName("IneligibleAmount")
    var ineligibleAmount: String = ""

    /**
     * These four containers are plain fields exposed to Java through JvmField, and fromJson
     * replaces each one with a newly built instance.
     */
    @JvmField
    var eligiblePaymentExtensions: EligibleExtensionParser = EligibleExtensionParser()

    @JvmField
    var eligibleInstallmentPlans: EligibleInstallmentPlans = EligibleInstallmentPlans()

    @JvmField
    var activeInstallmentHeads: ActiveInstallmentHeads = ActiveInstallmentHeads()

    @JvmField
    var activePaymentExtensions: ActivePaymentExtensions = ActivePaymentExtensions()


    companion object {

        /**
         * Builds a response from its JSON form, including the nested plan and extension lists.
         */
        @JvmStatic
        fun fromJson(jsonObject: JSONObject): DeferralResponse {
            // fromJson assigns all twelve scalars and all four containers below, so none of the
            // constructor defaults remain after this call.
            val deferral = DeferralResponse()

            // optString returns an empty string for an absent key, so a missing scalar ends up
            // equal to its default. Amounts and dates are kept as their raw string forms.
            deferral.channel = jsonObject.optString("Channel")
            deferral.activePlanExist = jsonObject.optString("ActivePlanExist")
            deferral.totalAmountDue = jsonObject.optString("TotalAmountDue")
            deferral.contractAccount = jsonObject.optString("ContractAccount")
            deferral.eligiblePastDue = jsonObject.optString("EligiblePastDue")
            deferral.action = jsonObject.optString("Action")
            deferral.eligibleTotalDue = jsonObject.optString("EligibleTotalDue")
            deferral.selectExtnDate = jsonObject.optString("SelectExtnDate")
            deferral.selectInstPlanType = jsonObject.optString("SelectInstPlanType")
            deferral.resultCode = jsonObject.optString("ResultCode")
            deferral.deferralDueDate = jsonObject.optString("DeferralDueDate")
            deferral.ineligibleAmount = jsonObject.optString("IneligibleAmount")


            val metaObj = jsonObject.optJSONObject("__metadata") ?: JSONObject()

            val deferralMetadata = Metadata()
            deferralMetadata.id = metaObj.optString("id")
            deferralMetadata.uri = metaObj.optString("uri")
            deferralMetadata.type = metaObj.optString("type")


            val eligibleItemObj = jsonObject.optJSONObject("EligibleItems") ?: JSONObject()

            val deferredItemObj = eligibleItemObj.optJSONObject("__deferred") ?: JSONObject()

            val deferredItemInstance = DeferredLink()

            deferredItemInstance.uri = deferredItemObj.optString("uri")


            val msgReturnObj = jsonObject.optJSONObject("MsgReturn") ?: JSONObject()

            val msgDeferredItemObj = msgReturnObj.optJSONObject("__deferred") ?: JSONObject()

            val msgDeferredItemInstance = DeferredLink()

            msgDeferredItemInstance.uri = msgDeferredItemObj.optString("uri")


            // The whole payment-extension object goes to EligibleExtensionParser, and an empty
            // JSONObject is passed when the key is absent.
            val paymentExtensions = EligibleExtensionParser.fromJson(jsonObject.optJSONObject("EligiblePaymentExtensions")
                    ?: JSONObject())

            deferral.eligiblePaymentExtensions = paymentExtensions


            // Eligible plans arrive wrapped as an object holding a "results" array, and only that
            // array is read from the wrapper.
            val eligibleInstallmntPlanObj = jsonObject.optJSONObject("EligibleInstallmntPlans") ?: JSONObject()

            val eligibleInstallmntPlan = EligibleInstallmentPlans()


            val eliInstallPlanDataJsonArray = eligibleInstallmntPlanObj.optJSONArray("results") ?: JSONArray()

            val eliInstPlanDataArray = arrayListOf<InstallmentData>()

            if (eliInstallPlanDataJsonArray.length() > 0) {

                for (i in 0 until eliInstallPlanDataJsonArray.length()) {

                    // A null or non-object entry becomes an empty object rather than being
                    // skipped, so the list keeps one InstallmentData per array slot. For example,
                    // results [ {...}, null ] gives two entries, the second built from {}.
                    val objForElement = eliInstallPlanDataJsonArray.optJSONObject(i) ?: JSONObject()

                    eliInstPlanDataArray.add(InstallmentData.fromJson(objForElement))
                }
            }

            // The list is assigned even when it is empty, so the container always reflects this
            // response.
            eligibleInstallmntPlan.plans = eliInstPlanDataArray

            deferral.eligibleInstallmentPlans = eligibleInstallmntPlan


            // Active plan heads nest two levels deep: each head in "results" carries its own
            // ActiveInstallmntPlan wrapper, whose "results" array holds the per-installment
            // details.
            val activeInstallmntPlanHeadObj = jsonObject.optJSONObject("ActiveInstallmntPlanHead") ?: JSONObject()

            val activeInstallmntPlan = ActiveInstallmentHeads()

            val activeInstallmntPlanJsonArray = activeInstallmntPlanHeadObj.optJSONArray("results") ?: JSONArray()

            val activeInstallPlanArray = arrayListOf<ActiveInstallmentHead>()

            if (activeInstallmntPlanJsonArray.length() > 0) {
                for (i in 0 until activeInstallmntPlanJsonArray.length()) {

                    val objForElementAI = activeInstallmntPlanJsonArray.optJSONObject(i) ?: JSONObject()

                    val activeInstallPlanHead = ActiveInstallmentHead()

                    // The source keys are abbreviated and cased differently from the property
                    // names, for example Downpaymentamount and InstallmntType. A mismatched key
                    // here yields an empty string silently instead of an error.
                    activeInstallPlanHead.downPaymentAmount = objForElementAI.optString("Downpaymentamount")

                    activeInstallPlanHead.downPayDueDate = objForElementAI.optString("Downpayduedate")

                    activeInstallPlanHead.installmentType = objForElementAI.optString("InstallmntType")

                    activeInstallPlanHead.createdOn = objForElementAI.optString("CreatedOn")

                    activeInstallPlanHead.downPayPaymentDate = objForElementAI.optString("Downpaypaymntdt")

                    activeInstallPlanHead.totalInstallmentAmount = objForElementAI.optString("TotalInstallmntAmnt")

                    activeInstallPlanHead.totalAmountPaid = objForElementAI.optString("TotalAmountPaid")


                    val metaObjAI = objForElementAI.optJSONObject("__metadata") ?: JSONObject()
                    val activeInstallPlanHeadMetadata = Metadata()
                    activeInstallPlanHeadMetadata.id = metaObjAI.optString("id")
                    activeInstallPlanHeadMetadata.uri = metaObjAI.optString("uri")
                    activeInstallPlanHeadMetadata.type = metaObjAI.optString("type")


                    // The inner loop uses j so it does not shadow the outer head index i, and it
                    // applies the same null-to-empty rule to each detail row.
                    val objForElementInstallPlan = objForElementAI.optJSONObject("ActiveInstallmntPlan") ?: JSONObject()

                    val activeInstallPlanArrayList = InstallmentPlanDetails()

                    val activeInstallPlanArrayData = objForElementInstallPlan.optJSONArray("results") ?: JSONArray()


                    val arrayForPlansOuter = arrayListOf<InstallmentPlanDetail>()
                    if (activeInstallPlanArrayData.length() > 0) {
                        for (j in 0 until activeInstallPlanArrayData.length()) {
                            // Each detail row becomes one InstallmentPlanDetail in array order.
                            // For example, a head whose plan has three results gets a details list
                            // of size 3.
                            val objForElementActiveInstall = activeInstallPlanArrayData.optJSONObject(j) ?: JSONObject()
                            val installPlanDetail = InstallmentPlanDetail()
                            installPlanDetail.installmentNumber = objForElementActiveInstall.optString("Installmntnumber")
                            installPlanDetail.paymentDate = objForElementActiveInstall.optString("PaymentDate")
                            installPlanDetail.installmentAmount = objForElementActiveInstall.optString("Installmntamount")
                            installPlanDetail.paidAmount = objForElementActiveInstall.optString("Paidamount")
                            installPlanDetail.installmentPaidInd = objForElementActiveInstall.optString("InstallmentPaidInd")

                            val metaObjDetail = objForElementActiveInstall.optJSONObject("__metadata") ?: JSONObject()
                            val installPlanDetailMetadata = Metadata()
                            installPlanDetailMetadata.id = metaObjDetail.optString("id")
                            installPlanDetailMetadata.uri = metaObjDetail.optString("uri")
                            installPlanDetailMetadata.type = metaObjDetail.optString("type")


                            arrayForPlansOuter.add(installPlanDetail)
                        }
                    }
                    // The details are attached before the head is added, so every head in the list
                    // already carries its filled plan.
                    activeInstallPlanArrayList.details = arrayForPlansOuter
                    activeInstallPlanHead.activeInstallmentPlan = activeInstallPlanArrayList
                    activeInstallPlanArray.add(activeInstallPlanHead)
                }
            }
            activeInstallmntPlan.heads = activeInstallPlanArray
            deferral.activeInstallmentHeads = activeInstallmntPlan


            // Active extensions follow the same "results" shape as the plan sections but are
            // parsed inline, mapping keys such as ExtnType to extensionType.
            val activePaymntExtnObj = jsonObject.optJSONObject("ActivePaymntExtension") ?: JSONObject()

            val paymntExtn = ActivePaymentExtensions()

            val paymntExtnJsonArray = activePaymntExtnObj.optJSONArray("results") ?: JSONArray()

            val paymntExtnArray = arrayListOf<PaymentExtension>()

            if (paymntExtnJsonArray.length() > 0) {

                for (i in 0 until paymntExtnJsonArray.length()) {

                    val objForElement = paymntExtnJsonArray.optJSONObject(i) ?: JSONObject()
                    val paymentExtension = PaymentExtension()
                    paymentExtension.extensionType = objForElement.optString("ExtnType")
                    paymentExtension.planAmount = objForElement.optString("PlanAmount")
                    paymentExtension.extensionDate = objForElement.optString("ExtensionDate")
                    paymentExtension.paidAmount = objForElement.optString("PaidAmount")

                    val metaObj = objForElement.optJSONObject("__metadata") ?: JSONObject()

                    val paymentExtensionMetadata = Metadata()

                    paymentExtensionMetadata.id = metaObj.optString("id")
                    paymentExtensionMetadata.uri = metaObj.optString("uri")
                    paymentExtensionMetadata.type = metaObj.optString("type")


                    paymntExtnArray.add(paymentExtension)

                }
            }
            paymntExtn.extensions = paymntExtnArray

            // This assignment completes the fourth nested section. The returned object then has
            // every field set from this JSON.
            deferral.activePaymentExtensions = paymntExtn

            return deferral
        }
    }
}
