/*
 * Picks the rate plans for a meter-list reply and falls back to the locally saved plan details
 * when the reply carries none.
 */
package app.enrollment

import app.billing4.RatePlan
import org.json.JSONObject

/**
 * The rate categories (plans) that go with a meter-list reply: the reply's own "RatePlans" rows
 * when it has them, otherwise the plan details saved from the last plan-details reply.
 */
object SelectedMeterFilter {
    fun getRateCategories(json: JSONObject): ArrayList<RatePlan>? {
        // Only a missing array falls back. An empty array gives an empty list, and the fallback's
        // result is returned unchanged.
        val array = json.optJSONArray("RatePlans") ?: return FileUtils.loadRates()
        val plans = ArrayList<RatePlan>()
        for (i in 0 until array.length()) {
            // Rows that are not JSON objects are skipped.
            array.optJSONObject(i)?.let { plans.add(RatePlan.fromJson(it)) }
        }
        return plans
    }
}
