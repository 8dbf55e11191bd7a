/*
 * Takes a pick from the secondary list, stores it as the selected IVR phone and shows its label,
 * then updates the home phone visibility.
 */
package app.notification.preferences

import app.selection.ItemSelectListener
import app.selection.ListItem

class SecondaryOptionSelectListener(private val dialog: NotificationPreferenceFragment2):
    ItemSelectListener {

    override fun onItemSelected(item: ListItem) {
        dialog.selectedIvrPhone = item
        dialog.binding.ivrPhoneText?.text = item.label
        dialog.updateHomePhoneVisibility()
    }

}
