/*
 * Binds list rows that hold a string triple into a three-text cell. The adapter asks isForViewType
 * for each position, then inflates a holder and binds it. All holders from one delegate share a
 * single DetailModule, whose view fields are reassigned from the row being bound just before its
 * text is set.
 */
package outage.adapter

import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import com.pelnelio.sdgeemr.R

class OutageDetailListAdapterDelegate : AdapterDelegate<Any>() {

    /**
     * Items must be a List. Only a DetailModule.ModuleData at that position claims the row, and
     * any other element returns false.
     */
    override fun isForViewType(items : Any, position : Int) : Boolean {
        val outageList = items as List<*>
        when (outageList[position]) {
            is DetailModule.ModuleData -> return true
        }
        return false
    }

    override fun onCreateViewHolder(parent : ViewGroup): RecyclerView.ViewHolder {
        return DetailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.outage_detail_list_cell, parent, false) as View, moduledetail)
    }

    override fun onBindViewHolder(items : Any, position : Int, baseViewHolder : RecyclerView.ViewHolder, payloads: List<Any>) {
        val outageList  =  items  as List<*>
        val viewHolder = baseViewHolder as DetailViewHolder
        val moduleData = outageList[position] as DetailModule.ModuleData
        // These lookups run on every bind because the module is shared, so its fields are first
        // pointed at this holder's views.
        viewHolder.module.iconView = viewHolder.itemView.findViewById(R.id.ivItemView)
        viewHolder.module.titleView = viewHolder.itemView.findViewById(R.id.txtTitleView)
        viewHolder.module.subTitleView = viewHolder.itemView.findViewById(R.id.txtSubTitleView)

        // For Triple("A", "B", "C"), the icon view shows "A", the title shows "B" and the subtitle
        // shows "C".
        viewHolder.module.iconView?.text =  moduleData.data.first
        viewHolder.module.titleView?.text =   moduleData.data.second

        viewHolder.module.subTitleView?.text =   moduleData.data.third
    }

    /**
     * It is created when the first holder is made and then reused for every holder of this
     * delegate.
     */
    private val moduledetail : DetailModule by lazy {
        DetailModule()
    }

    private class DetailViewHolder(itemView : View, val module : DetailModule) : BaseViewHolder(itemView)

    class DetailModule : ViewModule() {

        var iconView: TextView? = null
        var titleView: TextView? = null
        var subTitleView: TextView? = null

        data class ModuleData(val data : Triple<String, String, String>) : DelegateItem
    }
}
