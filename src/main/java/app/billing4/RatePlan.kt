/*
 * Holds one pricing plan read from JSON. fromJson keeps the plan code, four point texts and the
 * full object text, and categoryId exposes the code under the same name as
 * EnrolmentRate.categoryId.
 */
package app.billing4

import org.json.JSONObject

class RatePlan {
    var planCode = ""

    /** The plan code, under the name the pricing-plan list matches rate categories on. */
    val categoryId: String
        get() = planCode
    var point1 = ""
    var point2 = ""
    var point3 = ""
    var point4 = ""
    var json = ""

    companion object {
        fun fromJson(json: JSONObject): RatePlan {
            val plan = RatePlan()
            val ratePlanId = json.optString("RatePlanId")
            val category = json.optString("PlanCategory")
            plan.planCode = json.optString("PlanCode")
            val name = json.optString("PlanName")
            val description = json.optString("PlanDescription")
            plan.point1 = json.optString("Point1")
            plan.point2 = json.optString("Point2")
            plan.point3 = json.optString("Point3")
            plan.point4 = json.optString("Point4")
            // Keeping the whole text leaves keys that have no field, such as PlanName, readable.
            plan.json = json.toString()
            return plan
        }
    }
}
