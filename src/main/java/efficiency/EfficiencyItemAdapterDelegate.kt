/*
 * Shows ListItem rows as list cells inside a delegate-based RecyclerView adapter. The adapter asks
 * isForViewType whether a position holds a ModuleData wrapper. onCreateViewHolder inflates the
 * cell and pairs it with a view module. onBindViewHolder looks up the cell's views, fills the
 * title and subtitle, and sends taps to the supplied ItemClickListener.
 */
package efficiency

import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.model3.ListItem
import app.util2.setHighlightForeground
import com.pelnelio.sdgeemr.R

class EfficiencyItemAdapterDelegate(private val clickListener: ItemClickListener): AdapterDelegate<Any>() {
    /**
     * One lazily created module is shared by every holder this delegate creates, so its view
     * fields point to whichever row was bound last; binding reads them right after assigning them.
     */
    private val moduleFactory = lazy { MyAdapterDelegateModule() }

    override fun isForViewType(items: Any, position: Int): Boolean {
        // items must be the adapter's List; this delegate claims only positions holding
        // ModuleData.
        return (items as List<*>)[position] is MyAdapterDelegateModule.ModuleData
    }

    override fun onBindViewHolder(
        items: Any,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val item = (items as List<*>)[position] as MyAdapterDelegateModule.ModuleData
        val module = (holder as EfficiencyViewHolder).module
        // Views are looked up on every bind because the shared module may point at another row
        // since the last bind.
        module.rootView = holder.itemView
        module.titleView = module.rootView?.findViewById(R.id.lblTitle)
        module.subtitleView = module.rootView?.findViewById(R.id.tvSubTitle)
        module.moreView = module.rootView?.findViewById(R.id.icMore)
        module.rootView?.setHighlightForeground()
        val data = item.data
        module.titleView?.text = data.title
        module.subtitleView?.text = data.subtitle
        // The listener captures this row's ListItem, so a recycled view gets a new listener for
        // its new data when it is bound again.
        module.rootView?.setOnClickListener {
            clickListener.onItemClick(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.efficiency_item_cell, parent, false)
        return EfficiencyViewHolder(view, moduleFactory.value)
    }

    class MyAdapterDelegateModule: ViewModule() {
        var titleView: TextView? = null
        var subtitleView: TextView? = null
        var moreView: TextView? = null
        var rootView: View? = null

        /**
         * Wraps a ListItem so the adapter's list can hold it as a DelegateItem.
         */
        data class ModuleData(var data: ListItem): DelegateItem
    }

    class EfficiencyViewHolder(view: View, val module: MyAdapterDelegateModule): BaseViewHolder(view)

    interface ItemClickListener {
        /**
         * Declared nullable, though this delegate always passes the bound row's non-null data.
         */
        fun onItemClick(item: ListItem?)
    }
}
