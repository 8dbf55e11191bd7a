/*
 * Shows the paperless bill switch row for any list position holding PaperlessBillModuleData.
 * onCreateViewHolder inflates the row and attaches the delegate's single lazily built module.
 * onBindViewHolder hands the row to bindView, which finds the switch and status text and gives the
 * switch the same label for its on and off text. bindView also installs a
 * PaperlessBillCheckListener that rewrites the status on each toggle. The item's data is not read
 * while binding.
 */
package app.bill.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R

class PaperlessBillDelegate() : AdapterDelegate<Any>() {    
    
    private val moduleLazy = lazy { PaperlessBillModule() }
    
    data class PaperlessBillModuleData(val data: Any) : DelegateItem
    
    class PaperlessBillModule() : app.adapter.ViewModule() {
        var switchView: SwitchCompat? = null
        var statusView: TextView? = null
        /**
         * Resolved once, when the shared module is first built during the first view holder
         * creation.
         */
        val labelText: String = SessionUtils.getStringRes(R.string.ML_SETTING_Lbl_Paperless_Bill)
    }

    class PaperlessBillViewHolder(view: View, val module: PaperlessBillModule) : BaseViewHolder(view)

    override fun isForViewType(items: Any, position: Int): Boolean {
        return (items as List<*>)[position] is PaperlessBillModuleData
    }

    override fun onBindViewHolder(
        items: Any, 
        position: Int, 
        holder: RecyclerView.ViewHolder, 
        payloads: List<*>
    ) {
        (items as List<*>).let {
            (holder as PaperlessBillViewHolder).module.bindView(
                holder.itemView, it[position] as PaperlessBillModuleData)
        }
    }

    private fun PaperlessBillModule.bindView(view: View, moduleData:PaperlessBillModuleData) {    
        switchView = view.findViewById(R.id.btnSwitchClutter)
        statusView = view.findViewById(R.id.txtPaperLessBillStatus)
        // bindView sets no checked state, so the status text keeps whatever the layout shows until
        // the switch first changes.
        switchView?.setOnCheckedChangeListener(
            PaperlessBillCheckListener(this))
        
        switchView?.textOn = labelText
        switchView?.textOff = labelText
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {        
        return PaperlessBillViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.dashboard_clutter_cell_item, parent, false), moduleLazy.value)
    }
}
