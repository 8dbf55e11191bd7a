/*
 * Adapter delegate that claims ModuleData items in a list and binds each one to a breakdown cell
 * layout. Binding hides the data panel and shows the no-data panel. All view holders it creates
 * share one lazily created MyAdapterDelegateModule.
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
import app.billing2.BillInfo
import com.pelnelio.sdgeemr.R

class BillBreakDownAdapterDelegate constructor(var listener: ConfirmDialog.ConfirmCallback?) :
    AdapterDelegate<List<*>>() {

    /**
     * Created on the first onCreateViewHolder and then handed to every holder, so its noDataView
     * field ends up pointing at the most recently bound cell's view.
     */
    val module: Lazy<MyAdapterDelegateModule> = lazy { MyAdapterDelegateModule() }

    class BreakDownViewHolder(itemView: View, val module: MyAdapterDelegateModule) :
        BaseViewHolder(itemView)

    /**
     * Only ModuleData items are handled; onBindViewHolder relies on this for its cast.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is MyAdapterDelegateModule.ModuleData
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = module.value
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_bill_break_down_cell_item, parent, false)
        return BreakDownViewHolder(view, module)
    }

    override fun onBindViewHolder(
        items: List<*>,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: List<*>
    ) {
        // Both casts assume the holder came from onCreateViewHolder and the item passed
        // isForViewType; otherwise a ClassCastException is thrown.
        val breakDownHolder = viewHolder as BreakDownViewHolder
        val thisItem = items[position] as MyAdapterDelegateModule.ModuleData

        with(breakDownHolder) {
            module.apply {
                val rcvLegendsList: RecyclerView? = itemView.findViewById(R.id.rcvLegendsList)
                val txtView: TextView? = itemView.findViewById(R.id.txtView)
                val txtCurrentDate: TextView? = itemView.findViewById(R.id.txtCurrentDate)
                this.noDataView = itemView.findViewById(R.id.rlNoDataView)
                // The data view is always hidden; only the "no data" view is shown.
                itemView.findViewById<View>(R.id.llDataView)?.visibility = View.GONE
                this.noDataView?.visibility = View.VISIBLE
            }
        }
    }

    class MyAdapterDelegateModule : app.adapter.ViewModule() {
        var noDataView: View? = null

        /**
         * Wraps an optional BillInfo, which defaults to null when none is given.
         */
        data class ModuleData(val dashboardData: BillInfo? = null) : DelegateItem

    }

}
