/*
 * Shows menu items as grid cells, each with a label and an icon drawn as text, and splits a given
 * total width evenly across at most two columns. The constructor works out one cell width from the
 * item count. onBindViewHolder applies that width, fills both text views and sends clicks to the
 * optional listener, which can be set at any time after construction.
 */
package com.pelnelio.scm.module.login.view

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import links.MenuItem
import app.misc.CursorCountMapper.getDimensionValue
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R

/**
 * The items and totalWidth passed here are read only once, so the cell width does not change if
 * the layout is later resized.
 */
class ModuleAdapter(context: Context?, items: ArrayList<MenuItem>?, totalWidth: Int) :
    RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder>() {
    private var items: ArrayList<MenuItem>? = null
    private val inflater: LayoutInflater
    var listener: ItemClickListener? = null
    private var itemWidth = 0

    private val spanCount = 2
    init {
        inflater = LayoutInflater.from(context)
        this.items = items
        // This local value shadows the field and is capped at the item count. For example, with
        // totalWidth 1080, one item gives a cell width of 1080, and five items give 540. A
        // non-positive width, or a null or empty list, leaves itemWidth at 0.
        var spanCount = spanCount
        if (totalWidth > 0 && items != null && items.isNotEmpty()) {
            if (items.size < spanCount) {
                spanCount = items.size
            }
            itemWidth = totalWidth / spanCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder {
        // The cell is inflated with no parent, so its root may have no layout params yet;
        // onBindViewHolder handles that case.
        val viewBottomCell = inflater.inflate(R.layout.prelogin_bottom_item_cell, null)
        return ModuleViewHolder(viewBottomCell)
    }

    override fun onBindViewHolder(holder: ModuleViewHolder, position: Int) {
        // When itemWidth is 0, the cell keeps whatever width its layout gives it.
        if (itemWidth > 0) {
            val layoutParams = holder.root.layoutParams
            if (layoutParams == null) {
                holder.root.layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                layoutParams.width = itemWidth
            }
        }
        // Bound positions come from getItemCount, which is 0 when items is null.
        val item = items!![position]
        holder.nameText.text = item.label
        
        holder.iconText.text = SessionUtils.Helpers.getStringResource(item.iconResId)

        // The size is set in raw pixels, truncated to a whole number of pixels.
        holder.iconText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getDimensionValue(R.dimen.textSize_16sp).toInt().toFloat()
        )

        ViewUtils.setHighlightForeground(holder.itemView)
        // The item and position are captured at bind time, so the listener receives the values
        // from the last bind.
        holder.itemView.setOnClickListener { listener?.onItemClick(item, position) }
    }

    inner class ModuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: View = itemView
        val nameText: TextView = itemView.findViewById(R.id.tvModuleName)
        val iconText: TextView = itemView.findViewById(R.id.icModuleIcon)
    }

    override fun getItemCount(): Int {
        // A null list yields no rows.
        return if (items != null) items!!.size else 0
    }

    interface ItemClickListener {
        fun onItemClick(item: MenuItem?, position: Int)
    }
}
