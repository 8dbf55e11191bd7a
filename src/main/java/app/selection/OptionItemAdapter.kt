/*
 * Shows ListItem options in a RecyclerView as single-choice rows (radio button) or multi-choice
 * rows (check box), and narrows them by a text query. items holds the full list and visibleItems
 * holds the rows on screen. selectedItems decides which rows appear checked. Row clicks go to an
 * OptionItemClickListener that gets the holder, the shared ItemSelectListener and the row's item.
 * The Filter builds a subset of items in performFiltering and swaps it into visibleItems in
 * publishResults, which also redraws the list.
 */
package app.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import java.util.Locale

class OptionItemAdapter(items: ArrayList<ListItem>, selectedItems: ArrayList<ListItem>, optionListener: ItemSelectListener?, multiSelect: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    var items: ArrayList<ListItem>
    var selectedItems: ArrayList<ListItem>
    var visibleItems = ArrayList<ListItem>()
    var optionListener: ItemSelectListener?
    var multiSelect: Boolean

    init {
        this.items = items
        this.selectedItems = selectedItems
        // visibleItems becomes the same list object as items, so until a filter publishes,
        // additions to items show up on the next redraw.
        this.visibleItems = items
        this.optionListener = optionListener
        this.multiSelect = multiSelect
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.option_item_view, parent, false)
        return OptionViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OptionViewHolder).also {
            val item: ListItem = visibleItems.get(position)
            var isChecked = false
            // Membership uses ListItem equality, so an equal item from another list still counts
            // as selected.
            isChecked = selectedItems.contains(visibleItems.get(position))
            it.itemView.setBackground(it.contextLazy.value)
            it.itemView.setSelected(isChecked)
            if (it.radioButton != null) {
                // Both controls mirror the row's selected state, whichever of them is visible.
                it.radioButton.setChecked(it.itemView.isSelected)
            }
            if (it.checkBox != null) {
                it.checkBox.setChecked(it.itemView.isSelected)
            }
            // Visibility is set in both branches because a recycled holder keeps whatever an
            // earlier bind left on it.
            if (multiSelect) {
                if (it.radioButton != null) {
                    it.radioButton.setVisibility(View.GONE)
                }
                if (it.checkBox != null) {
                    it.checkBox.setVisibility(View.VISIBLE)
                }
            } else {
                if (it.radioButton != null) {
                    it.radioButton.setVisibility(View.VISIBLE)
                }
                if (it.checkBox != null) {
                    it.checkBox.setVisibility(View.GONE)
                }
            }
            if (it.titleView != null) {
                it.titleView.setText(item.getTitle())
            }
            it.optionListener = optionListener
            // Rows with no subtitle text hide the subtitle view, so a recycled row never shows an
            // old subtitle.
            if (ViewUtils.hasText(item.subtitle)) {
                if (it.subtitleView != null) {
                    it.subtitleView.setText(item.subtitle)
                }
                if (it.subtitleView != null) {
                    ViewUtils.show(it.subtitleView)
                }
            } else {
                if (it.subtitleView != null) {
                    ViewUtils.hide(it.subtitleView)
                }
            }
            // A new click listener is made on each bind, holding this holder and the item now
            // bound to it.
            it.itemView.setOnClickListener(OptionItemClickListener(it, optionListener, item))
        }
    }

    override fun getItemCount(): Int {
        return visibleItems.size
    }

    /**
     * Android runs performFiltering off the UI thread and publishResults on it.
     */
    val itemFilter: android.widget.Filter = object : android.widget.Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            // A null or blank query returns items itself. Any other query keeps rows whose title
            // or subtitle contains it, ignoring case. Example: "gas" keeps a row titled "Natural
            // Gas". A row that matches on both title and subtitle is added once, since isItemAdded
            // skips the subtitle check.
            val resultList = if (ViewUtils.hasText(charSequence?.toString())) {
                val filteredList = ArrayList<ListItem>()
                for (item in this@OptionItemAdapter.items) {
                    var isItemAdded = false
                    if (item.getTitle().lowercase(Locale.getDefault()).contains(charSequence.toString().lowercase(Locale.getDefault()))) {
                        filteredList.add(item)
                        isItemAdded = true
                    }
                    if (!isItemAdded && item.subtitle != null) {
                        if (item.subtitle!!.lowercase(Locale.getDefault()).contains(charSequence.toString().lowercase(Locale.getDefault()))) {
                            filteredList.add(item)
                        }
                    }
                }
                filteredList
            } else {
                this@OptionItemAdapter.items
            }
            val filterResults = FilterResults()
            // visibleItems is set only in publishResults, which also notifies.
            filterResults.values = resultList
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            if (filterResults != null) {
                @Suppress("UNCHECKED_CAST")
                visibleItems = filterResults.values as ArrayList<ListItem>
                notifyDataSetChanged()
            }
        }
    }

    override fun getFilter(): android.widget.Filter {
        return itemFilter
    }
}
