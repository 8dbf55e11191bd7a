/*
 * Binds DetailItem rows to a single row layout and forwards every row tap to an
 * OnItemClickListener. Each bind fills in the title and value, then styles the row by
 * item.clickable. Clickable rows get the arrow, a highlight foreground and the link color; other
 * rows lose the foreground and use the theme's primary text color. The list is held by reference,
 * so getItemCount reads its current size.
 */
package com.pelnelio.scm.module.switch_account.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R
import model.DetailItem
import app.util2.PhoneFormatter
import app.util2.ViewUtils

/**
 * Adapter that lists the detail rows of a service account.
 */
internal class ServiceAddressAdapter(context: Context, var items: ArrayList<DetailItem>, var itemClickListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    interface OnItemClickListener {

        fun onItemClick(item: DetailItem)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.service_address_detail_list_item, parent, false)
        return AddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val _holder = holder as AddressViewHolder
        val item = items[position]
        _holder.titleView.text = item.title
        _holder.subTitleView.text = item.value
        _holder.arrowView.setVisibility(if (item.clickable) View.VISIBLE else View.GONE)
        if (item.clickable) {
            ViewUtils.setHighlightForeground(_holder.itemView)
            _holder.subTitleView.setTextColor(Color.parseColor(PhoneFormatter.getLinkTextColor()))
        } else {
            // Rows are recycled, so a holder last bound to a clickable row would keep its
            // highlight unless it is cleared here.
            _holder.itemView.setForeground(null)
            // Resolve the theme's primary text color, falling back to white
            val context = _holder.subTitleView.context
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.scmTextColorPrimary, typedValue, true)
            val type = typedValue.type
            // Only a resolved plain color int is used; anything outside the color type range,
            // including an attribute that did not resolve, falls back to -1.
            _holder.subTitleView.setTextColor(if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) typedValue.data else -1)
        }
        _holder.defaultView.setVisibility(if (item.isDefault) View.VISIBLE else View.GONE)
        // Set on every row, clickable or not, and replaced on each bind so a recycled row reports
        // the item it now shows.
        _holder.itemView.setOnClickListener {

            itemClickListener.onItemClick(item)

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * ViewHolder for a detail row.
     */
    inner class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per inflated row and reused on every bind.
         */
        val titleView: TextView = view.findViewById(R.id.tvTitle)
        val subTitleView: TextView = view.findViewById(R.id.tvSubTitle)
        val arrowView: TextView = view.findViewById(R.id.icRightArrow)
        val defaultView: TextView = view.findViewById(R.id.txtDefault)
    }
}
