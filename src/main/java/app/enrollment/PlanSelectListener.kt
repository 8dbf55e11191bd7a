/*
 * Switches the pricing fragment to a newly picked meter and clears its eligibility first. A pick
 * is ignored when its meter number is a substring of the current meter's number, so re-selecting
 * the same meter does nothing.
 */
package app.enrollment

import app.billing4.MeterInfo
import app.selection.ItemSelectListener
import app.selection.ListItem

internal class PlanSelectListener(private val fragment: PricingPlanFragment) :
    ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        // The cast throws ClassCastException for any ListItem that is not a MeterInfo.
        val selectedMeter = item as MeterInfo
        if (!this.fragment.selectedMeter!!.meterNumber.contains(selectedMeter.meterNumber)) {
            this.fragment.eligibility = null
            val pricingFragment = this.fragment
            pricingFragment.showSelectedMeter(selectedMeter)
        }
    }
}
