/*
 * Forwards a tap on a message row to the listener with the bound message and position, and does
 * nothing when no listener is set.
 */
package message2

import android.view.View
import message2.MessageItemAdapterDelegate.MessageActionListener
import message2.MessageItemAdapterDelegate.MessageViews.ModuleData

class ItemClickListener(
    private val listener: MessageActionListener?,
    private val data: ModuleData,
    private val position: Int
):View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.onItemClick(data.message, position)
    }

}
