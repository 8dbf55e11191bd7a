/*
 * Takes a pick from the tertiary list, stores it as the selected phone and shows its label, then
 * updates the mobile phone visibility.
 */
package app.notification.preferences

import app.selection.ItemSelectListener
import app.selection.ListItem

class TertiaryOptionSelectListener(private val dialog: NotificationPreferenceFragment2):
    ItemSelectListener {

    override fun onItemSelected(item: ListItem) {
        dialog.selectedPhone = item
        dialog.binding.phoneText?.text = item.label
        dialog.updateMobilePhoneVisibility()
    }

}
