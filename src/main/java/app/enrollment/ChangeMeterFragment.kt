/*
 * Shows the meters passed in its arguments as a single-choice list. It reports the tapped meter to
 * the parent PricingPlanFragment and then dismisses itself. ArgsHolder writes those arguments
 * under the keys below, and onCreateView reads them back with defaults: no meters, no current
 * meter, and no eligibility check. With any parent other than a PricingPlanFragment, a tap only
 * dismisses the picker.
 */
package app.enrollment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import app.billing4.MeterInfo
import app.click.BaseFragment

/**
 * Meter picker of the pricing-plan screen: lists the account's meters and hands the one the user
 * picks back to the PricingPlanFragment that opened it.
 */
class ChangeMeterFragment : BaseFragment() {

    /** What the pricing-plan screen passes in: the meters, the current one, and whether a new
     *  choice should have its eligibility checked. */
    class ArgsHolder {
        var meters: ArrayList<MeterInfo>? = null
        var selectedMeter: MeterInfo? = null
        var checkEligibility: Boolean = false

        fun toBundle(): Bundle = Bundle().apply {
            // A null meter list is stored as an empty one, so the picker shows an empty list
            // instead of failing.
            putParcelableArrayList(METERS_KEY, meters ?: ArrayList())
            putParcelable(SELECTED_METER_KEY, selectedMeter)
            putBoolean(CHECK_ELIGIBILITY_KEY, checkEligibility)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments
        @Suppress("DEPRECATION")
        val meters: ArrayList<MeterInfo> = args?.getParcelableArrayList(METERS_KEY) ?: ArrayList()
        @Suppress("DEPRECATION")
        val selected: MeterInfo? = args?.getParcelable(SELECTED_METER_KEY)
        val checkEligibility = args?.getBoolean(CHECK_ELIGIBILITY_KEY) ?: false

        // The list view is built in code, so no layout is inflated.
        val listView = ListView(inflater.context)
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.adapter = ArrayAdapter(
            inflater.context,
            android.R.layout.simple_list_item_single_choice,
            meters.map { it.getLabel() }
        )
        // The match is by meter number, not by object. For example, a selected meter unpacked from
        // the bundle is a new object but still checks its row. A result of -1 leaves no row
        // checked.
        val selectedIndex = meters.indexOfFirst { it.meterNumber == selected?.meterNumber }
        if (selectedIndex >= 0) {
            listView.setItemChecked(selectedIndex, true)
        }
        // position indexes meters directly, because the adapter holds one label per meter in the
        // same order.
        listView.setOnItemClickListener { _, _, position, _ ->
            val pricingFragment = parentFragment as? PricingPlanFragment
            if (pricingFragment != null) {
                if (checkEligibility) {
                    // Clears the old meter's eligibility and asks for the new one's.
                    PlanSelectListener(pricingFragment).onItemSelected(meters[position])
                } else {
                    // Without the check, the parent only shows the new meter.
                    pricingFragment.showSelectedMeter(meters[position])
                }
            }
            // The picker is dismissed after every tap, whether or not a parent handled it.
            dismiss()
        }
        return listView
    }

    companion object {
        /**
         * These keys are shared by toBundle and onCreateView, so a change must keep both in step.
         */
        private const val METERS_KEY = "METERS_KEY"
        private const val SELECTED_METER_KEY = "SELECTED_METER_KEY"
        private const val CHECK_ELIGIBILITY_KEY = "CHECK_ELIGIBILITY_KEY"
    }
}
