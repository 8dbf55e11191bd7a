/*
 * Turns a popup menu choice into an action code for the row's listener: EDIT_REQUEST sends 1,
 * CANCEL_REQUEST sends 2, and any other id returns without calling the listener.
 */
package app.requesttracker

import app.model.IxveViaRecord
import ui.menu.MenuItem
import ui.menu.PopupMenu

internal class MenuSelectionListener(private val listener: RequestTrackerAdapter.ItemActionListener?, private val resultsData: IxveViaRecord) : PopupMenu.ItemClickListener {
    override fun onItemClick(item: MenuItem) {
        val id = item.id
        var action = 0
        when (id) {
            "EDIT_REQUEST" -> action = 1
            "CANCEL_REQUEST" -> action = 2
            else -> return
        }
        listener?.onAction(action, resultsData)
    }
}
