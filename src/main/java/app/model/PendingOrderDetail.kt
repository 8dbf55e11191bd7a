/*
 * Reads a record's PendSrvOrdDetail block into a list of NameValuePair, one for each entry of its
 * results array. FieldName becomes name, FieldValue becomes value, and the entry's __metadata id,
 * uri and type are copied across. Input with no results array gives an empty list.
 */
package app.model

import app.payment.Metadata
import java.io.Serializable
import org.json.JSONObject

class PendingOrderDetail : Serializable {

    var results: ArrayList<NameValuePair> = ArrayList()

    companion object {
        fun parse(results: JSONObject): PendingOrderDetail {

            val details = PendingOrderDetail()

            val resultsArray = results.optJSONArray("results")
            // Parse nested PendSrvOrdDetail
            val listIn = ArrayList<NameValuePair>()
            if (resultsArray != null && resultsArray.length() > 0) {
                for (i in 0 until resultsArray.length()) {
                    // A non-object entry still produces a pair, with an empty name, value and
                    // metadata.
                    val itemJson = resultsArray.optJSONObject(i) ?: JSONObject()
                    val item = NameValuePair().apply {
                        name = itemJson.optString("FieldName")
                        value = itemJson.optString("FieldValue")
                        val metadataJson = itemJson.optJSONObject("__metadata") ?: JSONObject()
                        metadata = Metadata().apply {
                            id = metadataJson.optString("id")
                            uri = metadataJson.optString("uri")
                            type = metadataJson.optString("type")
                        }
                    }
                    listIn.add(item)
                }
            }
            details.results = listIn

            return details
        }
    }
}
