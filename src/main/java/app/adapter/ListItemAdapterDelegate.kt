/*
 * Binds Module.ModuleData items to rows inflated from list_item_view, showing an icon text, a
 * title and a subtitle. Every holder this delegate creates shares one lazily built Module. On each
 * bind, the Module's TextView fields are filled again from that holder's own view before the three
 * strings are set.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R

class ListItemAdapterDelegate : AdapterDelegate<List<DelegateItem>>() {

  class ModuleViewHolder(view: View, val module: Module) : BaseViewHolder(view)

  class Module : app.adapter.ViewModule() {
    var iconText: TextView? = null
    var title: TextView? = null
    var subTitle: TextView? = null

    data class ModuleData(val iconText: String, val title: String, val subTitle: String) :
      DelegateItem
  }

  /**
   * One instance for the delegate's lifetime, passed to every holder it creates, so its fields
   * point at the views of whichever row was bound last.
   */
  private val module: Module by lazy { Module() }

  override fun isForViewType(items: List<DelegateItem>, position: Int) =
    items[position] is Module.ModuleData

  override fun onBindViewHolder(items: List<DelegateItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    // The holder must come from this delegate's onCreateViewHolder; any other type fails this
    // cast.
    holder as ModuleViewHolder

    val item = items[position] as Module.ModuleData
    val module = holder.module

    // Looked up on every bind because the shared Module may still hold another row's views.
    with(holder.itemView) {
      module.iconText = findViewById(R.id.iconText)
      module.title = findViewById(R.id.tvTitle)
      module.subTitle = findViewById(R.id.tvSubTitle)
    }

    module.iconText?.text = item.iconText
    module.title?.text = item.title
    module.subTitle?.text = item.subTitle
  }

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val module = module
    return ModuleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_view, parent, false), module)
  }
}
