/*
 * Reads Status from the result object, and MDetail and IsEnable from its Data object, into a new
 * OutageResponse. Fields that are absent keep their defaults.
 */
package outage.response

import app.util2.hasText
import org.json.JSONObject

class OutageResponse {

    var enabled = false
    var status = ""
    var detail = ""

    companion object {

        fun parse(jsonObject : JSONObject) : OutageResponse {

            val outage = OutageResponse()

            // With no "result" object, the response keeps every default.
            jsonObject.optJSONObject("result")?.let { result ->
                outage.status = result.optString("Status")
                val message = result.optString("Message")

                // Data is read as an object only when hasText holds for its string form. Data that
                // is not a JSON object leaves detail and enabled unchanged.
                if (result.optString("Data").hasText()) {
                    result.optJSONObject("Data")?.let { data ->
                        val mid = data.optString("MID")
                        val mdate = data.optString("MDate")
                        outage.detail = data.optString("MDetail")
                        val mduration = data.optString("MDuration")
                        outage.enabled = data.optBoolean("IsEnable")
                        val lastUpdated = data.optString("LastUpdated")
                    }

                }
            }

            return outage
        }
    }
}
