/*
 * Builds an OrderSummary from a JSON array of orders, reading only its first element. An empty
 * array returns a new summary with nothing read.
 */
package app.ixvevia

import org.json.JSONArray

class OrderSummary {
    companion object {
        fun fromJsonArray(array: JSONArray): OrderSummary {
            val summary = OrderSummary()
            // Only index 0 is read, so an array of two orders is handled like an array of one.
            if (array.length()>0)
            {
                val obj = array.optJSONObject(0)
                val orderNo = obj.optString("OrderNo")
                val partner = obj.optString("Partner")
                val premiseId = obj.optString("PremiseId")
                val hazardCode = obj.optString("HazardCode")
                val reqStdat = obj.optString("ReqStdat")
                val reqEndat = obj.optString("ReqEndat")
                val reqSttime = obj.optString("ReqSttime")
                val reqEntime = obj.optString("ReqEntime")
                val aptoverride = obj.optString("Aptoverride")
                val aptovrReason = obj.optString("Aptovrreason")
                val cnclRsn = obj.optString("CnclRsn")
                val agentId = obj.optString("AgentId")
                val estat = obj.optString("Estat")
                val istat = obj.optString("Istat")
                val contentId = obj.optInt("Content_Id")
            }

            return summary
        }
    }
}
