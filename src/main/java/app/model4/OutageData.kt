/*
 * Turns an outage-status JSON reply into a serializable result that holds two lists, current
 * outages and planned outages. parse reads the top-level Status. When a Data object is present, it
 * also reads the freshness flag and walks outageItems, mapping each item to an Outage and sorting
 * it by its device field. The outdated-notice flag starts out equal to the freshness flag, so it
 * begins false only for stale data, and screens can set it once the notice is shown. Both lists
 * are assigned at the end of parse even when Data or outageItems is absent, so a parsed result can
 * be read without a lateinit error.
 */
package app.model4

import app.util2.ViewUtils
import java.io.Serializable
import org.json.JSONObject

class OutageData : Serializable {
    var dataLatest: Boolean = false
    /**
     * Assigned only by parse; reading it on an instance built with the plain constructor throws
     * UninitializedPropertyAccessException.
     */
    lateinit var outages: ArrayList<Outage>
    lateinit var plannedOutages: ArrayList<Outage>
    /**
     * Copied as-is from the top-level Status field; optString yields an empty string when the key
     * is missing.
     */
    var status: String = ""

    /** The current (unplanned) outages, under the name the outage screens read. */
    val currentOutages: ArrayList<Outage>
        get() = outages

    /** Set once the "data may be outdated" notice has been shown for this result. */
    var outdatedAlertShown: Boolean = false

    companion object {
        fun parse(json: JSONObject): OutageData {
            val outageData = OutageData()
            outageData.status = json.optString("Status")
            json.optString("Message")
            val outageList: ArrayList<Outage> = ArrayList()
            val plannedOutageList: ArrayList<Outage> = ArrayList()
            val dataObj = json.optJSONObject("Data")
            if (dataObj != null) {
                // optBoolean gives false when isDataLatest is missing, so a reply with no
                // freshness information counts as stale.
                outageData.dataLatest = dataObj.optBoolean("isDataLatest")
                // Up-to-date data needs no "may be outdated" notice.
                outageData.outdatedAlertShown = outageData.dataLatest
                val outageItems = dataObj.optJSONArray("outageItems")
                if (outageItems != null) {
                    for (i in 0 until outageItems.length()) {
                        val item = outageItems.optJSONObject(i)
                        // apply makes the new Outage the receiver, so the bare names below are its
                        // properties and this, added to a list, is that Outage.
                        val outage = Outage().apply {
                            jobNumber = item.optString("jobNumber")
                            customersAffected = item.optString("customerOut")
                            outageStart = item.optString("startTime")
                            xCoord = item.optString("xCoord")
                            yCoord = item.optString("yCoord")
                            dataDateTime = item.optString("dataDateTime")
                            cause = item.optString("cause")
                            circuit = item.optString("circuit")
                            estRestTimeType = item.optString("estRestTimeType")
                            estimatedRestoration = item.optString("estRestTime")
                            communityAffected = item.optString("community")
                            district = item.optString("district")
                            substation = item.optString("substation")
                            type = item.optString("device")
                            callType = item.optString("calltype")
                            damage = item.optString("damage")
                            planNumber = item.optString("switchplan")
                            description = item.optString("plannedoutagereason")
                            // Only entries with coordinates are kept; PLAN and SWP entries count as planned outages
                            if (!ViewUtils.isBlankText(xCoord) && !ViewUtils.isBlankText(yCoord)) {
                                // The match ignores case, so a device of plan or Swp also counts
                                // as planned. Every other device value, including an empty one,
                                // goes to the current list. Example: device SWP with xCoord 12.3
                                // and yCoord 45.6 lands in plannedOutages.
                                if (type.equals("PLAN", true) || type.equals("SWP", true)) {
                                    plannedOutageList.add(this)
                                } else {
                                    outageList.add(this)
                                }
                            }
                        }
                    }
                }
            }
            outageData.outages = outageList
            outageData.plannedOutages = plannedOutageList
            return outageData
        }
    }
}
