/*
 * Shows a filterable list of OptionItem choices, each marked selected when selectedItems contains
 * it. Rows show a check box in multi-select mode and a radio button otherwise. Rows come from
 * filteredItems, which starts as the same list as items. The Filter builds a new list of items
 * that match by title or description, and publishResults swaps that list in and redraws every row.
 * Each row's click goes through an OptionClickListener that holds the view holder, the callback
 * and the item.
 */
package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.ui.options.OptionClickListener
import app.ui.options.OptionViewHolder
import app.selection.ItemSelectListener
import app.selection.ListItem as OptionItem
import app.util2.hasText
import app.util2.hide
import app.util2.show
import com.pelnelio.sdgeemr.R
import java.util.Locale

class OptionItemAdapter(
    var items: ArrayList<OptionItem>,
    private var selectedItems: ArrayList<OptionItem>,
    private var callback: ItemSelectListener?,
    private var multiSelect: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    private var filteredItems = ArrayList<OptionItem>()
    /**
     * This assigns the same list object, not a copy, so until a filter runs, changes made to items
     * also show here.
     */
    init { filteredItems = items }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.option_item_view, parent, false)
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = filteredItems[position]
        // contains compares with equals, so an item counts as selected when any equal item is in
        // selectedItems, not only the same object.
        val selected = selectedItems.contains(filteredItems[position])
        val listener = callback
        val multi = multiSelect

        val vh = holder as OptionViewHolder

        vh.itemView.background = vh.background.value
        // The row's isSelected sets the checked state of both the radio button and the check box,
        // so the two never disagree.
        vh.itemView.isSelected = selected
        vh.radioButton?.isChecked = vh.itemView.isSelected
        vh.checkBox?.isChecked = vh.itemView.isSelected
        if(multi){
            vh.radioButton?.visibility = View.GONE
            vh.checkBox?.visibility = View.VISIBLE
        }
        else {
            vh.radioButton?.visibility = View.VISIBLE
            vh.checkBox?.visibility = View.GONE
        }
        vh.titleView?.text = item.getTitle()
        vh.listener = listener
        vh.radioButton?.hide()
        // Rows without description text hide the subtitle, so a reused view never keeps the
        // subtitle of an earlier item.
        if(item.getDescription().hasText()){
            vh.subtitleView?.text = item.getDescription()
            vh.subtitleView?.show()
        }
        else {
            vh.subtitleView?.hide()
        }
        // A new OptionClickListener is made on every bind, so it holds the item now at this
        // position rather than one from an earlier bind.
        vh.itemView.setOnClickListener(OptionClickListener(vh, listener, item))
    }

    override fun getItemCount() = filteredItems.size

    override fun getFilter(): Filter = filter

    private val filter = object: Filter(){
        // Under the Android Filter contract this runs off the main thread, while publishResults
        // runs on it. Only publishResults writes filteredItems.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString()
            // When hasText is false for the query, items itself is returned, which brings back
            // every item. Otherwise the match ignores case in the default locale. For the query
            // "Gas", an item titled "Natural gas" matches by title. An item whose description
            // contains "gas" matches even when its title does not.
            val matched = if(query.hasText()){
                val filtered = arrayListOf<OptionItem>()
                items.forEach { item ->
                    val found = item.getTitle().lowercase(Locale.getDefault()).contains(query!!.lowercase(Locale.getDefault()))
                    // A null description counts as no match instead of throwing.
                    val mfound = item.getDescription()?.lowercase(Locale.getDefault())?.contains(query.lowercase(Locale.getDefault()))?: false
                    if(found || mfound) {
                        filtered.add(item)
                    }
                }
                filtered
            } else items
            val results = FilterResults()
            results.values = matched
            return results
        }
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (results != null) {
                // The cast is unchecked. It holds because performFiltering only ever stores an
                // ArrayList of OptionItem.
                filteredItems = results.values as ArrayList<OptionItem>
                notifyDataSetChanged()
            }
        }
    }

}
