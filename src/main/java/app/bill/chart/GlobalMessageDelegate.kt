/*
 * Renders a dismissible banner row in a delegate-based RecyclerView adapter for any list position
 * holding GlobalMessageModuleData. onCreateViewHolder inflates the banner cell and pairs it with
 * the delegate's module. onBindViewHolder then casts the item list and passes the row view and
 * item to bindView. bindView looks up the text views, fills them from the banner and wires the
 * close icon to the item's RefreshListener.
 */
package app.bill.chart

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing2.BillDashboard
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import com.pelnelio.sdgeemr.R

class GlobalMessageDelegate(

) : AdapterDelegate<Any>() {    
    
    /**
     * Created once per delegate on first use, so every holder this delegate creates shares one
     * module, and its view fields point at the row bound most recently.
     */
    private val moduleLazy = lazy { GlobalMessageModule() }

    data class GlobalMessageModuleData(var data: BillDashboard.BillBanner?, val clickListener: RefreshListener) : DelegateItem
    
    interface RefreshListener {
        fun onClose()
    }
    
    class GlobalMessageModule() : app.adapter.ViewModule() {
        var titleView: TextView? = null
        var descriptionView: TextView? = null
        var dismissIcon: TextView? = null
    }

    class GlobalMessageViewHolder(view: View, val module: GlobalMessageModule) : BaseViewHolder(view)

    /**
     * Assumes the adapter passes a List; a position past its end throws.
     */
    override fun isForViewType(items: Any, position: Int): Boolean {
        return (items as List<*>)[position] is GlobalMessageModuleData
    }

    override fun onBindViewHolder(
        items: Any, 
        position: Int, 
        holder: RecyclerView.ViewHolder, 
        payloads: List<*>
    ) {
        (items as List<*>).let {
            (holder as GlobalMessageViewHolder).module.bindView(
                holder.itemView, it[position] as GlobalMessageModuleData)
        }
    }

    private fun GlobalMessageModule.bindView(view: View, moduleData:GlobalMessageModuleData) {
        titleView = view.findViewById(R.id.txtTitle)
        descriptionView = view.findViewById(R.id.txtDescription)
        dismissIcon = view.findViewById(R.id.iconCross)

        // A missing banner or a missing heading leaves the title empty.
        titleView?.setText(moduleData.data?.heading ?: "")
        // The banner builds its own link text from itself; with no banner the description is given
        // null.
        descriptionView?.setText(moduleData.data?.let { it.buildLinkText(it) })
        // Without this movement method, links in the built text would not respond to taps.
        descriptionView?.movementMethod = LinkMovementMethod.getInstance()

        dismissIcon?.setOnClickListener {
            moduleData.clickListener.onClose()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {        
        return GlobalMessageViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.home_dashboard_global_message_cell, parent, false), moduleLazy.value)
    }
}
