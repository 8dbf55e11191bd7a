/*
 * Handles a long press on a message row by flipping the message's isSelected flag, updating the
 * row's delete checkbox, and passing the message, position and row layout to the listener. The
 * module must already be bound, since both view fields are read with !!.
 */
package message2

import android.view.View
import message2.MessageItemAdapterDelegate.MessageActionListener
import message2.MessageItemAdapterDelegate.MessageViews
import message2.MessageItemAdapterDelegate.MessageViews.ModuleData

class ItemLongClickListener(
    private val data: ModuleData,
    private val module: MessageViews,
    private val listener: MessageActionListener?,
    private val position: Int
):View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        data.message.isSelected = !data.message.isSelected
        module.deleteCheckBox!!.apply {
            if (data.message.isSelected == true) {
                visibility = View.GONE
                isChecked = false
            } else {
                visibility = View.VISIBLE
                isChecked = true
            }
        }
        listener?.onItemLongClick(data.message, position, module.cellLayout!!)
        // Returning true consumes the long press, so the view does not also deliver a regular
        // click for the same gesture.
        return true
    }
}
