/*
 * Builds the card showing a bill's total charges and total usage, claiming positions that hold a
 * UsageSummaryModule.ModuleData wrapping a BillHistoryItem. Each bind stores the two text views in
 * the module shared by all holders. Both totals are read from the bill's printFields by name. A
 * missing list or field counts as "0". Charges are formatted as currency, and usage is shown with
 * two decimals and a kWh suffix.
 */
package app.billing.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.bill.data.BillHistoryItem
import app.currency.CurrencyFormatter
import com.pelnelio.sdgeemr.R
import app.util2.SessionUtils

/**
 * Adapter Delegate for the total charges and total usage card
 */
class UsageSummaryDelegate : AdapterDelegate<List<*>>() {

    /**
     * Created once and shared by every holder, so the module always holds the views of the row
     * bound last.
     */
    private val modules = lazy { UsageSummaryModule() }

    override fun isForViewType(items: List<*>, position: Int) = items[position] is UsageSummaryModule.ModuleData

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = modules.value
        return UsageSummaryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pyd_billinng_cell_item, parent, false), module
        )

    }

    override fun onBindViewHolder(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder, payloads: List<*>
    ) {
        val viewHolder = holder as UsageSummaryViewHolder
        val model = (items[position] as UsageSummaryModule.ModuleData).data
        val module = viewHolder.module
        val itemView = viewHolder.itemView

        module.apply {
            totalChargesView = itemView.findViewById(R.id.txtTotalCharges)
            totalUsageView = itemView.findViewById(R.id.txtTotalUsage)

            /**
             * Total Charges
             */
            totalChargesView?.let {
                // Takes the first print field named TOTAL_CHARGES, ignoring case; a null
                // printFields list or no such field yields "0".
                var totalCharges =
                    model.printFields?.firstOrNull { t -> t.name.equals("TOTAL_CHARGES", true) }?.value ?: "0"
                totalCharges = CurrencyFormatter.formatAmount(totalCharges, 2)
                totalChargesView?.text = totalCharges
            }

            /**
             * Total Usage
             */
            totalUsageView?.let {
                // Looked up the same way as charges, but by the name TOTAL_USAGE.
                val totalUsage =
                    model.printFields?.firstOrNull { t -> t.name.equals("TOTAL_USAGE", true) }?.value ?: "0"

                // Formatted with the default locale, so a value of 1234.567 shows as "1234.57kWh",
                // and some locales use a comma as the decimal separator.
                val temps = String.format("%.2f", SessionUtils.parseFloatSafe(totalUsage))
                it.text = "${temps}kWh"
            }
        }

    }

    class UsageSummaryViewHolder(view: View, val module: UsageSummaryModule) : BaseViewHolder(view)

    /**
     * Views of the total charges and total usage card
     */
    class UsageSummaryModule {
        /**
         * Filled on every bind; the let blocks above skip a total whose view is missing from the
         * layout.
         */
        var totalChargesView: TextView? = null
        var totalUsageView: TextView? = null

        data class ModuleData(var data: BillHistoryItem) : DelegateItem
    }
}
