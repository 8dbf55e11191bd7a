/*
 * On tap, packs the chosen enrolment rate, the fragment's selected meter and the matching rate
 * plan into a Bundle, along with the saving flag. It then publishes the Bundle as
 * "ENROLL_PRICING_PLAN" through the fragment's moduleHost. Nothing happens when moduleHost is
 * null. If selectedMeter or rateCategories is null, `!!` throws.
 */
package app.enrollment

import android.os.Bundle
import android.view.View
import app.billing4.EnrolmentRate
import app.billing4.RatePlan

internal class PlanEnrollClickListener(private val pricingFragment: PricingPlanFragment, private val compareValue: EnrolmentRate, private val monthAndCostSaving: Boolean) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        pricingFragment.run {
            val host = moduleHost
            if (host != null) {
                val meter = selectedMeter!!
                val ratePlans = rateCategories!!
                var selectedRatePlan: RatePlan? = null

                // Plan codes are compared without dashes and ignoring case
                val rateCode = compareValue.rateCategory.replace("-", "")
                // The first plan wins. For example, rateCategory "TOU-DR1" matches a planCode of
                // "tou-dr1" or "TOUDR1".
                for (ratePlan in ratePlans) {
                    if (ratePlan.planCode.replace("-", "")
                            .equals(rateCode, ignoreCase = true)
                    ) {
                        selectedRatePlan = ratePlan
                        break
                    }
                }

                val data = Bundle()
                data.putString(
                    "PLAN_DATA_KEY",
                    compareValue.json
                )
                data.putBoolean("MONTH_AND_COST_SAVING_KEY", monthAndCostSaving)
                data.putString("SELECTED_METER_DATA", meter.json)
                // When no plan code matches, the Bundle simply has no PRICING_PLAN_DATA_KEY entry.
                if (selectedRatePlan != null) {
                    data.putString("PRICING_PLAN_DATA_KEY", selectedRatePlan.json)
                }

                host.publish(
                    "ENROLL_PRICING_PLAN",
                    data
                )
            }
        }
    }
}
