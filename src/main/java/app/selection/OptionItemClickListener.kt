/*
 * Handles a tap on an option row. It flips the row's selected state and mirrors it onto whichever
 * of the radio button, check box, title and subtitle the layout has. It then passes the item to
 * the selection listener.
 */
package app.selection

import android.view.View

class OptionItemClickListener(
    private val holder: OptionViewHolder,
    private val listener: ItemSelectListener?,
    private val item: ListItem
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The item view's flag is the one source of truth; the child views copy it, so they stay
        // in step whatever their previous state.
        holder.itemView.isSelected = !holder.itemView.isSelected

        holder.radioButton?.isChecked = holder.itemView.isSelected
        holder.checkBox?.isChecked = holder.itemView.isSelected
        holder.titleView?.isSelected = holder.itemView.isSelected
        holder.subtitleView?.isSelected = holder.itemView.isSelected

        // With a null listener, the tap changes only how the row looks.
        listener?.onItemSelected(item)
    }
}
