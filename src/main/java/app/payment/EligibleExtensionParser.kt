package app.payment

import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds an EligibleExtensionParser from a JSON object. Each entry of its results array becomes an
 * EligibleExtensionData holding the PastDueFlag string and two ExtensionPlanParser objects, parsed
 * from the PastDue and FullBal sub-objects. Missing arrays or objects are replaced by empty ones,
 * so absent data gives empty lists and empty strings rather than nulls or exceptions. The whole
 * input is also kept as text in json.
 */
class EligibleExtensionParser : Serializable {
    var results: ArrayList<EligibleExtensionData> = arrayListOf()
    /**
     * Holds jo.toString() of the object that fromJson was given.
     */
    var json: String = ""

    companion object {
        fun fromJson(jo: JSONObject): EligibleExtensionParser {
            val obj = EligibleExtensionParser()
            val jaResults: JSONArray = jo.optJSONArray("results") ?: JSONArray()
            val eligibleExtensionDataList = ArrayList<EligibleExtensionData>()
            // An empty or missing results array skips the loop and leaves results empty.
            if (jaResults.length() > 0) {
                for (n in 0..<jaResults.length()) {
                    // An entry that is not an object is parsed as an empty one, so it still adds
                    // an item whose fields are all empty.
                    val jo1: JSONObject = jaResults.optJSONObject(n) ?: JSONObject()
                    val finAgreementDetailsPaymentplanEnrolled = EligibleExtensionData()
                    var v: String = jo1.optString("PastDueFlag")
                    finAgreementDetailsPaymentplanEnrolled.pastDueFlag = v
                    var jo_metadata: JSONObject =
                        jo1.optJSONObject("__metadata") ?: JSONObject()
                    val metadata = Metadata()
                    v = jo_metadata.optString("id")
                    metadata.id = v
                    v = jo_metadata.optString("uri")
                    metadata.uri = v
                    v = jo_metadata.optString("type")
                    metadata.type = v
                    val obj1: JSONObject = jo1.optJSONObject("PastDue") ?: JSONObject()
                    // ExtensionPlanParser.fromJson runs even when PastDue is absent, giving a plan
                    // with no items.
                    finAgreementDetailsPaymentplanEnrolled.pastDue =
                        ExtensionPlanParser.fromJson(obj1)
                    val obj2: JSONObject = jo1.optJSONObject("FullBal") ?: JSONObject()
                    finAgreementDetailsPaymentplanEnrolled.fullBal =
                        ExtensionPlanParser.fromJson(obj2)
                    eligibleExtensionDataList.add(finAgreementDetailsPaymentplanEnrolled)
                }
            }
            obj.results = eligibleExtensionDataList
            val s = jo.toString()
            obj.json = s
            return obj
        }
    }
}
