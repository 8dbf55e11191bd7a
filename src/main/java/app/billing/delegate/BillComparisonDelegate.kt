/*
 * Binds one comparison row in a delegate-driven RecyclerView list. isForViewType picks rows whose
 * list entry is a ComparisonModuleData. onCreateViewHolder inflates the cell and attaches the
 * delegate's lazily created ComparisonModule. onBindViewHolder finds the description and status
 * icon views and fills them from the data's text and icon strings.
 */
package app.billing.delegate

import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

class BillComparisonDelegate : AdapterDelegate<Any>() {

    /**
     * Created when the first view holder is made. Every holder from this delegate shares this one
     * instance, so its view fields point at whichever row was bound last.
     */
    private val moduleLazy = lazy { ComparisonModule() }

    override fun isForViewType(items: Any, position: Int): Boolean {
        return (items as List<*>)[position] is  ComparisonModule.ComparisonModuleData
    }

    override fun onBindViewHolder(items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val data = (items as List<*>)[position] as ComparisonModule.ComparisonModuleData
        val module = (holder as ComparisonViewHolder).module

        module.itemView = holder.itemView

        // The nullable cast allows for a missing view: if the layout lacks icStatus, the icon text
        // is simply not set.
        module.statusIcon = (holder.itemView.findViewById(R.id.icStatus) as IconTextView?)
        (module.itemView?.findViewById(R.id.tvComparisionDesc) as SCMTextView?)?.text = data.data
        module.statusIcon?.text = data.icon


    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ComparisonViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.bill_comparision_cell_item, parent, false), moduleLazy.value)
    }

    class ComparisonModule : ViewModule(){

        var itemView: View? = null
        var statusIcon: IconTextView? = null

        data class ComparisonModuleData(
            var data: String,
            val icon: String
        ): DelegateItem {
            override fun toString(): String = "ModuleData(data=$data, icon=$icon)"
        }
    }

    class ComparisonViewHolder(view: View, val module: ComparisonModule) : BaseViewHolder(view)
}
