/*
 * The options, the current choice and the listener are fixed at construction, and each show call
 * opens a fresh selection dialog with them. The manager given to the constructor is not kept, so
 * only the manager passed to show matters.
 */
package app.notification.preferences

import androidx.fragment.app.FragmentManager
import app.selection.ItemSelectListener
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem

/**
 * The single-choice picker for the usage-alert email and text contacts: the option list with the
 * current choice marked, answered through listener.
 */
class PhoneItemSelector(
    @Suppress("UNUSED_PARAMETER") manager: FragmentManager,
    private val items: ArrayList<ListItem>,
    private val selectedItem: ListItem,
    private val listener: ItemSelectListener
) {
    /** tag names the picker for the caller; the selection dialog sets its own fragment tag. */
    fun show(manager: FragmentManager, @Suppress("UNUSED_PARAMETER") tag: String) {
        ItemSelectionDialogFragment.Builder()
            .setOptions(items, listener, selectedItem)
            .show(manager)
    }
}
