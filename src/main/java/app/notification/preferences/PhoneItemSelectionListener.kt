/*
 * Handles a pick from the phone selector by storing the item, showing its title and refreshing the
 * text alert banner.
 */
package app.notification.preferences

import app.selection.ItemSelectListener
import app.selection.ListItem

class PhoneItemSelectionListener(private val fragment: UsageAlertFragment) : ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        fragment.selectedPhoneItem = item
        fragment.binding.eltText?.text = item.getTitle()
        fragment.updateTextAlert()
    }
}
