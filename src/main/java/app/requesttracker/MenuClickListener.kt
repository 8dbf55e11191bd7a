/*
 * Opens a popup of the stored menu items when the bound view is clicked. On every click it
 * attaches a new MenuSelectionListener, which carries the stored action listener and record, so
 * the chosen item is reported for this row's record.
 */
package app.requesttracker

import android.view.View
import app.model.IxveViaRecord
import ui.menu.MenuItem
import ui.menu.PopupMenu

class MenuClickListener(items: ArrayList<MenuItem>, listener: RequestTrackerAdapter.ItemActionListener?, resultData: IxveViaRecord) : View.OnClickListener {
    private val listener: RequestTrackerAdapter.ItemActionListener?
    private val menuList: ArrayList<MenuItem>
    private val resultsData: IxveViaRecord
    override fun onClick(v: View) {
        val context = v.context
        val popup = PopupMenu(context, v)
        popup.setItems(menuList)
        popup.itemClickListener = MenuSelectionListener(listener, resultsData)
        popup.show()
    }

    init {
        menuList = items
        this.listener = listener
        resultsData = resultData
    }
}
