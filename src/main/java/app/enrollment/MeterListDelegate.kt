/*
 * Converts a meter-list JSON reply into MeterInfo objects, keeping the order of the reply.
 */
package app.enrollment

import app.billing4.MeterInfo
import org.json.JSONObject

/** Reads the meters of a meter-list reply (its "data" rows). */
object MeterListDelegate {
    fun getMeterList(json: JSONObject): ArrayList<MeterInfo> {
        val meters = ArrayList<MeterInfo>()
        // A missing "data" array gives an empty list, never null.
        val array = json.optJSONArray("data") ?: return meters
        for (i in 0 until array.length()) {
            // Rows that are not JSON objects are skipped.
            array.optJSONObject(i)?.let { meters.add(MeterInfo.CREATOR.fromJson(it)) }
        }
        return meters
    }
}
