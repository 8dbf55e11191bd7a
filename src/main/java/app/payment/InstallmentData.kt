/*
 * Describes one installment plan: its down payment, plan type, installment count and list of
 * installments. Gson maps these fields to JSON names through SerializedName, and the hand-written
 * fromJson also fills them. fromJson stores the source text in rawJson, which serialize returns,
 * so a plan can be turned back into JSON and parsed again. isInstallmentPlan,
 * hasTwentyFourInstallments and isDownPayAmountZero answer questions from the stored strings,
 * using the helpers' safe parsers for numbers.
 */
package app.payment

import app.util2.SessionUtils.Helpers as ResourceStrings
import java.io.Serializable
import kotlin.jvm.Transient
import org.json.JSONArray
import org.json.JSONObject
import com.google.gson.annotations.SerializedName

class InstallmentData : Serializable {

    @SerializedName("DownPayPercent")
    var downPayPercent: String = ""

    @SerializedName("DownPayDate")
    var downPayDate: String = ""

    @SerializedName("DownPayAmount")
    var downPayAmount: String = ""

    /**
     * Has no SerializedName mapping; fromJson fills it from InstallmentDetail.results.
     */
    var installments: InstallmentList = InstallmentList()

    @SerializedName("NoOfInstallment")
    var numberOfInstallments: String = ""

    @SerializedName("InstPlanType")
    var instPlanType: String = ""


    @SerializedName("isSelected")
    var isSelected: Boolean = false

    @Transient
    var dirty: Boolean = false

    /**
     * Gson writes this field under the name jsonString, so serialize still returns the source
     * object after a Gson round trip.
     */
    @SerializedName("jsonString")
    var rawJson: String = ""

    /** The plan as JSON for SELECTED_PLAN_KEY: the object it was parsed from (fromJson reads it back). */
    fun serialize(): String = rawJson


    /** Whether the plan is paid in installments (it lists at least one installment). */
    val isInstallmentPlan: Boolean
        get() = installments.items.isNotEmpty()

    /** Checks if the number of installments is 24 */
    fun hasTwentyFourInstallments(): Boolean {
        // The count is stored as a string and parsed before comparing: "24" matches, while "12"
        // does not.
        return ResourceStrings.parseIntSafe(numberOfInstallments) == 24
    }

    fun isDownPayAmountZero(): Boolean {
        // The comparison is against exactly 0, so any nonzero parsed value, however small, returns
        // false.
        return ResourceStrings.parseFloatSafe(downPayAmount) == 0.00f
    }

    companion object {
        fun fromJson(jo: JSONObject): InstallmentData {
            val installmentData = InstallmentData()

            // optString yields an empty string for absent keys, so every string field is non-null
            // after parsing.
            installmentData.instPlanType = jo.optString("InstPlanType")
            installmentData.downPayPercent = jo.optString("DownPayPercent")
            installmentData.downPayDate = jo.optString("DownPayDate")
            installmentData.downPayAmount = jo.optString("DownPayAmount")
            installmentData.numberOfInstallments = jo.optString("NoOfInstallment")

            val jo_metadata: JSONObject = jo.optJSONObject("__metadata") ?: JSONObject()
            val metadata = Metadata()
            metadata.id = jo_metadata.optString("id")
            metadata.uri = jo_metadata.optString("uri")
            metadata.type = jo_metadata.optString("type")
            val jo_InstallmentDetail: JSONObject =
                jo.optJSONObject("InstallmentDetail") ?: JSONObject()
            val ibll = InstallmentList()
            // A missing InstallmentDetail object or results array gives an empty list, which makes
            // isInstallmentPlan false.
            val jaResults: JSONArray = jo_InstallmentDetail.optJSONArray("results") ?:JSONArray()
            val ibsl = ArrayList<InstallmentItem>()
            if (jaResults.length() > 0) {
                for (n in 0..<jaResults.length()) {
                    val jo1: JSONObject = jaResults.optJSONObject(n) ?: JSONObject()
                    val installmentDetail = InstallmentItem()
                    // The source keys are spelled InstallmntSeq and InstallmntAmt; both values are
                    // kept as strings.
                    installmentDetail.seq = jo1.optString("InstallmntSeq")
                    installmentDetail.amount = jo1.optString("InstallmntAmt")
                    val jo_metadata1: JSONObject = jo1.optJSONObject("__metadata") ?: JSONObject()
                    val metadata1 = Metadata()
                    metadata1.id = jo_metadata1.optString("id")
                    metadata1.uri = jo_metadata1.optString("uri")
                    metadata1.type = jo_metadata1.optString("type")
                    ibsl.add(installmentDetail)
                }
            }
            ibll.items = ibsl
            installmentData.installments = (ibll)

            // Taken from the full input object, so serialize returns exactly what was parsed,
            // including keys not copied into fields.
            val rawJson = jo.toString()
            installmentData.rawJson = rawJson
            return installmentData
        }
    }


}
