/*
 * Toggles an option row's selected state on each click and copies the new state onto whichever of
 * its radio button, check box, title and subtitle exist. It then passes the bound item to the
 * listener.
 */
package app.ui.options

import android.view.View
import app.selection.ItemSelectListener
import app.selection.ListItem

class OptionClickListener(
    private val viewHolder: OptionViewHolder,
    private val listener: ItemSelectListener?,
    private val item: ListItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The row's own state is flipped first so each child copies the new value; the listener is
        // called on both selecting and deselecting clicks.
        viewHolder.itemView.isSelected = !viewHolder.itemView.isSelected
        if (viewHolder.radioButton != null) viewHolder.radioButton.setChecked(viewHolder.itemView.isSelected)
        if (viewHolder.checkBox != null) viewHolder.checkBox.setChecked(viewHolder.itemView.isSelected)
        if (viewHolder.titleView != null) viewHolder.titleView.isSelected = viewHolder.itemView.isSelected
        if (viewHolder.subtitleView != null) viewHolder.subtitleView.isSelected = viewHolder.itemView.isSelected
        if (listener != null) listener.onItemSelected(item)
    }
}
