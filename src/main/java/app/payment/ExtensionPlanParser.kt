package app.payment

import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses a JSON object whose results array lists plan entries. Each entry becomes an
 * ExtensionPlanItem carrying the DunningLockReason and MaxEndDate strings, and the source object's
 * text is kept in json. EligibleExtensionParser calls it for its PastDue and FullBal objects.
 */
class ExtensionPlanParser : Serializable {

    var items: ArrayList<ExtensionPlanItem> = ArrayList()

    var json: String = String()


    companion object {

        fun fromJson(jo: JSONObject): ExtensionPlanParser {
            val pastDueBPJSEnrolledParser = ExtensionPlanParser()
            // A missing results array becomes an empty one, and optString returns an empty string
            // for absent keys, so every item ends up with non-null fields.
            val jaResults: JSONArray = jo.optJSONArray("results") ?: JSONArray()
            val pastDueBPJSEnrolledItems =
                ArrayList<ExtensionPlanItem>()
            if (jaResults.length() > 0) {
                for (n in 0..<jaResults.length()) {
                    // An entry that is not an object still produces an item, with both fields
                    // empty.
                    val jo1: JSONObject = jaResults.optJSONObject(n) ?: JSONObject()

                    val pastDueBPJSEnrolledItem = ExtensionPlanItem()
                    var v: String = jo1.optString("DunningLockReason")

                    pastDueBPJSEnrolledItem.dunningLockReason = v
                    v = jo1.optString("MaxEndDate")

                    pastDueBPJSEnrolledItem.maxEndDate = v
                    val jo_metadata: JSONObject =
                        jo1.optJSONObject("__metadata") ?: JSONObject()
                    val metadata = Metadata()
                    v = jo_metadata.optString("id")
                    metadata.id = v
                    v = jo_metadata.optString("uri")
                    metadata.uri = v
                    v = jo_metadata.optString("type")
                    metadata.type = v
                    pastDueBPJSEnrolledItems.add(pastDueBPJSEnrolledItem)
                }
            }
            pastDueBPJSEnrolledParser.items = pastDueBPJSEnrolledItems
            val s = jo.toString()
            // Holds the entire input object as serialized by JSONObject.toString.
            pastDueBPJSEnrolledParser.json = s
            return pastDueBPJSEnrolledParser
        }
    }
}
