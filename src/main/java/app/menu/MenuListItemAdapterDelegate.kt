/*
 * Supplies the RecyclerView delegate for menu rows that wrap a PaymentItem. It claims
 * MenuModule.ModuleData items and inflates menu_list_item_cell. On bind, MenuModule fills the
 * icon, title and subtitle from the item and sends row taps to the OnItemClickListener with that
 * PaymentItem.
 */
package app.menu

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.payment.item.PaymentItem
import app.util2.ThemeColors
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R

class MenuListItemAdapterDelegate(private val itemClickListener: OnItemClickListener) : AdapterDelegate<List<DelegateItem>>() {

    class MenuListItemViewHolder(v: View, val module: MenuModule) : BaseViewHolder(v)

    /**
     * Created on first use; every holder this delegate makes shares this one MenuModule.
     */
    private val moduleLazy = lazy { MenuModule() }

    override fun isForViewType(items: List<DelegateItem>, position: Int): Boolean {
        return items[position] is MenuModule.ModuleData
    }

    override fun onBindViewHolder(items: List<DelegateItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as MenuListItemViewHolder
        // The cast relies on isForViewType having routed only MenuModule.ModuleData items here.
        val moduleData = items[position] as MenuModule.ModuleData
        viewHolder.module.bind(viewHolder.itemView, moduleData, itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return MenuListItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.menu_list_item_cell, parent, false),
                moduleLazy.value
        )
    }

    // Modules

    class MenuModule : app.adapter.ViewModule() {
        fun bind(itemView: View, data: ModuleData, itemClickListener: OnItemClickListener) {
            // Kept so that the click listener below is attached to the row view of this bind call.
            this.itemView = itemView
            iconView = itemView.findViewById(R.id.icon)
            titleView = itemView.findViewById(R.id.lblTitle)
            subTitleView = itemView.findViewById(R.id.tvSubTitle)
            val moreIcon = itemView.findViewById<TextView>(R.id.icMore)
            ViewUtils.setHighlightForeground(itemView)

            val item = data.data
            // The icon is a TextView whose text comes from item.position.
            iconView?.setText(item.position)
            // It is tinted with the theme's primary color; Color.parseColor throws
            // IllegalArgumentException if that string cannot be parsed.
            iconView?.setTextColor(Color.parseColor(ThemeColors.primaryColor()))

            titleView?.text = item.title
            subTitleView?.text = item.subtitle

            // Each bind replaces the listener, so a recycled row reports the item it currently
            // shows.
            this.itemView?.setOnClickListener {
                itemClickListener.onItemClick(item)
            }
        }

        var iconView: TextView? = null
        var titleView: TextView? = null
        var subTitleView: TextView? = null
        var itemView:View ? = null

        data class ModuleData(val data: PaymentItem) : DelegateItem
    }

    interface OnItemClickListener {
        fun onItemClick(item: PaymentItem)
    }
}
