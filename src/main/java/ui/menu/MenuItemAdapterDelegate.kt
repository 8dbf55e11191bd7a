/*
 * Binds menu entries to rows inside a delegate-based RecyclerView adapter. isForViewType claims
 * positions that hold ModuleData, and onCreateViewHolder inflates the row layout. onBindViewHolder
 * fills the icon and label and attaches a MenuItemClickHandler with action 0, which forwards the
 * tapped MenuItem to clickListener. Every holder receives the same lazily created MenuItemViews,
 * so its view fields are re-pointed at the current row on each bind.
 */
package ui.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.util2.hasText
import app.util2.hide
import app.util2.setHighlightForeground
import app.util2.show
import com.pelnelio.sdgeemr.R

class MenuItemAdapterDelegate(var clickListener: PopupMenu.ItemClickListener?) : AdapterDelegate<Any>() {

    private val moduleLazy = lazy { MenuItemViews() }

    override fun isForViewType(items: Any, position: Int): Boolean {
        // Expects the adapter's items to be a List; any other object makes the cast throw.
        return (items as List<*>)[position] is MenuItemViews.ModuleData
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = moduleLazy.value
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.menu_item, parent, false)
        return MenuItemViewHolder(itemView, moduleLazy.value)
    }

    override fun onBindViewHolder(
        items: Any,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any?>
    ) {
        val data = (items as List<*>)[position] as MenuItemViews.ModuleData
        val listener = this.clickListener
        val module = (holder as MenuItemViewHolder).module
        val itemView = holder.itemView
        // The lookups happen on every bind rather than once at creation, because the shared module
        // would otherwise still reference the last row bound.
        module.iconView = itemView.findViewById<TextView?>(R.id.tvMenuIcon)
        module.labelView = itemView.findViewById<TextView?>(R.id.tvLabel)
        val iconView = module.iconView
        if(data.menuItem.iconText.hasText()) {
            iconView?.text = data.menuItem.iconText
            iconView?.show()
        } else {
            iconView?.hide()
        }
        val labelView = module.labelView
        labelView?.text = data.menuItem.label

        itemView.setHighlightForeground()
        itemView.setOnClickListener(MenuItemClickHandler(listener, data, 0))
    }

    class MenuItemViews: app.adapter.ViewModule() {
        var iconView: TextView? = null
        var labelView: TextView? = null
        data class ModuleData(val menuItem: MenuItem) : DelegateItem
    }

    class MenuItemViewHolder(itemView: View, val module: MenuItemViews) : BaseViewHolder(itemView) {
    }

}
