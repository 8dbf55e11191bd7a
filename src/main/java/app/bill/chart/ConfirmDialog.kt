/*
 * Adapter delegate for billing cells that hold ModuleViews.ModuleData. onCreateViewHolder inflates
 * the cell layout and pairs it with one lazily created ModuleViews. onBindViewHolder stores the
 * cell's bill layout and info icon in that module and applies the highlight foreground to the bill
 * layout.
 */
package app.bill.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.bill.data.BillingSummary
import app.billing2.BillDashboard
import com.pelnelio.sdgeemr.R
import app.util2.ViewUtils

class ConfirmDialog(var listener: ConfirmCallback?) : AdapterDelegate<Any>() {

    /**
     * Lazy keeps a single instance, so every view holder from this delegate shares one
     * ModuleViews, and its fields point at the views of the cell bound most recently.
     */
    private val moduleFactory = lazy {
        ModuleViews()
    }

    /**
     * Expects items to be a List and position to lie within it; anything else throws a cast or
     * index exception.
     */
    override fun isForViewType(items: Any, position: Int): Boolean {
        return (items as List<*>)[position] is ModuleViews.ModuleData
    }

    override fun onBindViewHolder(
        items: Any,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // This cast smart-casts items to List for the indexing below.
        items as List<*>

        val viewHolder = holder as ModuleViewHolder

        val cellItem = items[position] as ModuleViews.ModuleData

        val module = viewHolder.module
        val itemView = viewHolder.itemView

        module.run {
            // findViewById returns null when an id is absent from the inflated layout, so the
            // module fields stay nullable and the ?. calls skip missing views.
            billLayout = itemView.findViewById(R.id.llViewBillLayout)
            val payButton = itemView.findViewById<View?>(R.id.btnPayBill)
            val balanceAmountText = itemView.findViewById<TextView>(R.id.txtBalanceAmount)
            val balanceDueText = itemView.findViewById<TextView>(R.id.txtBalanceDue)
            var yourBalanceText = itemView.findViewById<TextView>(R.id.txtYourBalance)
            infoIcon = itemView.findViewById(R.id.iconInfo)

            billLayout?.let { ViewUtils.setHighlightForeground(it) }

            // Bill update message list
            val messageList = itemView.findViewById<RecyclerView>(R.id.rcvMessageList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = moduleFactory.value
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.dashboard_billing_cell_item,
            parent, false
        )
        return ModuleViewHolder(view, moduleFactory.value)
    }

    /**
     * OnView Click Dispatcher
     */
    interface ConfirmCallback {
        fun onViewBillClick()
        fun onBillInfoClick()
        fun onPayBillClick()
    }

    class ModuleViewHolder(
        itemView: View,
        val module: ModuleViews
    ) : BaseViewHolder(itemView)

    class ModuleViews : app.adapter.ViewModule() {
        var infoIcon: TextView? = null
        var billLayout: View? = null

        /**
         * isForViewType claims list entries of this type for this delegate. Every field has a
         * default, so ModuleData() is a valid empty cell.
         */
        data class ModuleData(
            val dashboardData: BillDashboard? = null,
            val billSummaryData: BillingSummary? = null,
            val isBillingDashboard: Boolean = false
        ) : DelegateItem
    }
}
