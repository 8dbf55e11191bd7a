/*
 * Selects the meter whose utilityId matches the tapped summary item; the last match wins, and
 * nothing changes if none match. It then resets to the monthly view and rebuilds the tabs.
 */
package usage.chart2

import app.selection.ItemSelectListener
import app.selection.ListItem

class SummaryItemSelectListener(private val mFragment: UsageHistoryFragment) : ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        for (d in mFragment.meters) {
            if (d.utilityId == item.getIdentifier()) {
                mFragment.selectedMeter =d
            }
        }

        mFragment.setSelectedDuration("M")
        mFragment.setPeriodType(1)
        mFragment.setChartDuration("M")
        mFragment.setupTabs()
    }
}
