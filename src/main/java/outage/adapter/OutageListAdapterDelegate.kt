/*
 * Shows each Outage as a clickable card with its detail text and forwards taps to an optional
 * listener. Every holder shares one lazily made OutageListModule. Each bind points the module's
 * card and detail fields at the current row, then styles the card, fills the text and attaches a
 * click handler.
 */
package outage.adapter

import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.util2.setHighlightForeground
import com.pelnelio.sdgeemr.R
import app.model4.Outage

class OutageListAdapterDelegate(val listener: OutageListAdapterDelegate.OnItemClickListener?) : AdapterDelegate<Any>() {

    /**
     * Screens that react to a tapped outage implement this, and ClickHandler type 0 also calls it.
     */
    interface OnItemClickListener {
        fun onItemClick(data: Outage)
    }

    /**
     * Claims a row only when the list element at that position is an OutageListModule.ModuleData.
     */
    override fun isForViewType(items : Any, position : Int) : Boolean {
        val outageList = items as List<*>
        when (outageList[position]) {
            is OutageListModule.ModuleData -> return true
        }
        return false
    }

    override fun onCreateViewHolder(parent : ViewGroup): RecyclerView.ViewHolder {
        return OutageListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.outage_listview_cell, parent, false) as View, module)
    }

    override fun onBindViewHolder(items : Any, position : Int, baseViewHolder : RecyclerView.ViewHolder, payloads: List<Any>) {
        val outageList     = items            as List<*>
        val viewHolder     = baseViewHolder   as OutageListViewHolder
        val outageListData = outageList[position] as OutageListModule.ModuleData

        viewHolder.module.cardLayout = viewHolder.itemView.findViewById(R.id.clOutageListItem)
        viewHolder.module.detailView = viewHolder.itemView.findViewById(R.id.outageDetail)

        viewHolder.module.cardLayout?.setHighlightForeground()
        // Shows the string form of whatever detailText() returns for the bound outage.
        viewHolder.module.detailView?.text = outageListData.data.detailText().toString()

        // This is set on each bind and replaces the handler of a recycled card, so a tap reports
        // the outage bound now. With a null listener the tap does nothing.
        viewHolder.module.cardLayout?.setOnClickListener {
            listener?.onItemClick(outageListData.data)
         }
    }

    private val module : OutageListModule by lazy {
        OutageListModule()
    }

    private class OutageListViewHolder(itemView : View, val module : OutageListModule) : BaseViewHolder(itemView)

    class OutageListModule : ViewModule() {
        var cardLayout : ConstraintLayout? = null
        var detailView : TextView? = null

        data class ModuleData(val data : Outage) : DelegateItem
    }
}
