/*
 * Handles a pick from the email selector by storing the item, showing its title and refreshing the
 * email alert banner.
 */
package app.notification.preferences

import app.selection.ItemSelectListener
import app.selection.ListItem

class EmailItemSelectionListener(private val fragment: UsageAlertFragment) : ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        fragment.selectedEmailItem = item
        fragment.binding.eltEmail?.text = item.getTitle()
        fragment.updateEmailAlert()
    }
}
