/*
 * Renders each ModuleData entry of a RecyclerView list as a row showing the item's title and
 * reports taps on that row to the OnItemClickListener. The adapter calls isForViewType to claim a
 * position, onCreateViewHolder to inflate the row layout, then onBindViewHolder to fill and wire
 * it. Every ViewHolder made by one delegate carries the same Module object, taken from moduleLazy.
 */
package contactsupport

import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R
import contactmodel.ContactSupportItem
import app.util2.ViewUtils

class ContactSupportAdapterDelegate(val clickListener: OnItemClickListener) :
    AdapterDelegate<Any>() {
    /**
     * ModuleFactory runs only on the first read, so one delegate instance yields a single shared
     * Module.
     */
    val moduleLazy: Lazy<Module> = lazy(ModuleFactory)

    /**
     * Throws ClassCastException if items is not a List.
     */
    override fun isForViewType(
        items: Any,
        position: Int,
    ): Boolean = (items as List<*>)[position] is Module.ModuleData

    override fun onBindViewHolder(
        items: Any,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<*>,
    ) {
        val data = items as List<*>
        holder as ViewHolder
        val item = data[position] as Module.ModuleData
        val listener = clickListener
        val module = holder.module
        // The Module is shared, so titleView is pointed at this row's txtTitle on every bind, just
        // before the text is written.
        module.titleView = holder.itemView.findViewById(R.id.txtTitle)
        ViewUtils.setHighlightForeground(holder.itemView)
        val value = item.data
        module.titleView?.text = value.title
        // The click hands the ContactSupportItem bound here to the listener.
        holder.itemView.setOnClickListener { listener.onItemClick(value) }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module: Module by moduleLazy
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return ViewHolder(
            inflater.inflate(
                R.layout.contact_and_support_cell_item,
                parent,
                false
            ), module
        )
    }

    fun interface OnItemClickListener {
        fun onItemClick(data: ContactSupportItem)
    }

    class ViewHolder(itemView: View, val module: Module) : BaseViewHolder(itemView)

    object ModuleFactory : Function0<Module> {
        override operator fun invoke(): Module = Module()
    }

    // Holds the title view of a contact support row.
    class Module :
        ViewModule() {
        var titleView: TextView? = null

        data class ModuleData(var data: ContactSupportItem) : DelegateItem
    }
}
