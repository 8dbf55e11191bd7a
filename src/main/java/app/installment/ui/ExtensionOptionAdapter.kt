/*
 * Shows each ExtensionOption in items as a row inflated from option_item_view, with its title,
 * subtitle and isSelected flag. Row clicks go to a MultiActionClickListener built with the shared
 * ItemSelectionListener. Selection state lives only in the items, so code that changes isSelected
 * must call notifyDataSetChanged before rows redraw.
 */
package app.installment.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.bill.chart.MultiActionClickListener
import app.payment.ExtensionOption
import com.pelnelio.sdgeemr.R

class ExtensionOptionAdapter(
    context: Context,
    var items: ArrayList<ExtensionOption>,
    var listener: ItemSelectionListener
) : RecyclerView.Adapter<OptionViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.option_item_view,
            parent,
            false
        )

        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = items[position]
        var itemSelectionListener: ItemSelectionListener? = listener
        // Selection is copied from the model onto itemView first, and both buttons then copy
        // itemView, so they always match option.isSelected.
        holder.itemView.background = holder.themeColor
        holder.itemView.isSelected = option.isSelected
        holder.radioButton?.isChecked = holder.itemView.isSelected
        holder.checkBox?.isChecked = holder.itemView.isSelected
        // Only the radio button is shown. The check box is still kept checked in step with it, but
        // hidden.
        holder.radioButton?.visibility = View.VISIBLE
        holder.checkBox?.visibility = View.GONE
        holder.titleView?.text = option.getTitle()
        holder.subtitleView?.text = option.getSubtitle()

        holder.boundOption = itemSelectionListener
        holder.itemView.setOnClickListener(
            MultiActionClickListener(
                itemSelectionListener,
                option,
                1
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
