/*
 * Takes a pick from the primary list, stores it as the selected email and shows its label, then
 * updates the email visibility.
 */
package app.notification.preferences

import app.selection.ItemSelectListener
import app.selection.ListItem

class PrimaryOptionSelectListener(private val dialog: NotificationPreferenceFragment2):
    ItemSelectListener {

    override fun onItemSelected(item: ListItem) {
        dialog.selectedEmail = item
        dialog.binding.emailText?.text = item.label
        dialog.updateEmailVisibility()
    }

}
