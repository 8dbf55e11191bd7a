/*
 * Binds a RecyclerView cell that shows either a usage charges view or a placeholder for an account
 * with no usage data yet. onCreateViewHolder inflates the cell and gives every holder the same
 * UsageOverviewModule, which is created lazily on first use. Because that module is shared, its
 * view fields refer to whichever cell was bound last. onBindViewHolder looks up the cell's views,
 * stores the info icons and chart in the module, and switches visibility on the item's
 * unavailableData flag. The module also supplies an EntryComparator that reads ordering, label and
 * weight from its own ChartEntry type.
 */
package app.bill.chart

import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chart.usage.EntryComparator
import com.github.mikephil.charting.charts.CombinedChart
import com.pelnelio.sdgeemr.R

class UsageOverviewAdapterDelegate(private val callbacks: UsageCallbacks) : AdapterDelegate<List<DelegateItem>>() {

    /**
     * One module is made on the first onCreateViewHolder call and reused for every later holder
     * from this delegate.
     */
    private val moduleProvider = lazy { UsageOverviewModule() }

    override fun isForViewType(items: List<DelegateItem>, position: Int): Boolean {
        // Claiming only ModuleData positions is what lets onBindViewHolder cast the item without a
        // check.
        return items[position] is UsageOverviewModule.ModuleData
    }

    override fun onBindViewHolder(items: List<DelegateItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The holder comes from onCreateViewHolder, so the cast holds for every position this
        // delegate claims.
        holder as UsageViewHolder
        val item = items[position] as UsageOverviewModule.ModuleData
        val module = holder.module

        val itemView = holder.itemView
        itemView.apply {

            val chartOfDates = findViewById<TextView>(R.id.txtChargesOfDates)
            module.iconInfo = findViewById(R.id.iconInfo)
            module.overviewChart = findViewById(R.id.overviewChart)

            val comparisonMessage = findViewById<TextView>(R.id.txtComparisonMessage)
            val upcomingBill = findViewById<View>(R.id.rlUpcomingBill)
            val month = findViewById<TextView>(R.id.txtBillFracastEstimated)
            val rlDontHaveUsageDataYet = findViewById<RelativeLayout>(R.id.rlDontHaveUsageDataYet)
            val rllChargesView = findViewById<RelativeLayout>(R.id.rlChargesView)
            module.usageDataHint = findViewById(R.id.iconInfoUsageDataYet)

            val btnViewUsage = findViewById<Button>(R.id.btnViewUsage)


            // Both icons start hidden on each bind. Only the no-data branch turns usageDataHint
            // back on, so iconInfo stays hidden in either case.
            module.iconInfo?.visibility = View.GONE
            module.usageDataHint?.visibility = View.GONE

            // When unavailableData is true, the placeholder, button and hint are shown, and the
            // charges view, comparison message, upcoming bill and dates are hidden. When it is
            // false, each of these is reversed.
            if (item.data.unavailableData) {
                rlDontHaveUsageDataYet.visibility = View.VISIBLE
                rllChargesView.visibility = View.GONE
                module.usageDataHint?.visibility = View.VISIBLE
                btnViewUsage.visibility = View.VISIBLE
                setOf(
                    comparisonMessage,
                    upcomingBill,
                    chartOfDates
                ).forEach { it.visibility = View.GONE }
            } else {
                // This branch restores the button and texts hidden above, so a recycled
                // cell shows the charges view fully.
                rlDontHaveUsageDataYet.visibility = View.GONE
                rllChargesView.visibility = View.VISIBLE
                btnViewUsage.visibility = View.GONE
                setOf(
                    comparisonMessage,
                    upcomingBill,
                    chartOfDates
                ).forEach { it.visibility = View.VISIBLE }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = moduleProvider.value
        // attachToRoot is false because the RecyclerView adds the returned view to the parent
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.dashboard_usage_overview_cell_item,
            parent,
            false
        )
        return UsageViewHolder(view, module)
    }

    class UsageViewHolder(itemView: View, val module: UsageOverviewModule) : BaseViewHolder(itemView)

    /**
     * UsageOverviewModule
     *
     * UsageOverviewModule class
     * @constructor Create Usage overview module
     */

    class UsageOverviewModule : app.adapter.ViewModule() {

        var overviewChart: CombinedChart? = null

        /**
         * The accessors cast each entry to this module's ChartEntry, so entries of any other
         * chart.ChartEntry type throw.
         */
        val comparator: EntryComparator = ChartEntryAccessor()

        /**
         * The JvmName keeps the property getter from clashing with the getValue() override
         * required by chart.ChartEntry.
         */
        class ChartEntry(val order: Int, @get:JvmName("entryValue") val value: Float, val label: String?, val highlighted: Boolean) : chart.ChartEntry {

            override fun getValue(): Float = value

            // Entries are ordered by value alone. Two entries with equal values compare as 0 even
            // when their order or label differ.
            override fun compareTo(other: chart.ChartEntry): Int = value.compareTo(other.value)
        }

        private class ChartEntryAccessor : EntryComparator() {
            /**
             * Priority comes from the order field, while the weight is the same float that
             * compareTo uses.
             */
            override fun getPriority(entry: chart.ChartEntry) = (entry as ChartEntry).order
            override fun getLabel(entry: chart.ChartEntry) = (entry as ChartEntry).label
            override fun getWeight(entry: chart.ChartEntry) = entry.value
        }

        /**
         * These fields stay null until the first bind, and each later bind overwrites them.
         */
        var iconInfo: TextView? = null
        var usageDataHint: TextView? = null

        /**
         * ModuleData
         *
         * UsageOverviewModule Data class
         * @property data
         * @constructor Create Module data
         */
        data class ModuleData(val data: CombinedPresentationAdapter) : DelegateItem
    }

    interface UsageCallbacks

}
