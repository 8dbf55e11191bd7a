/*
 * Forwards an address type picked from a selection list to the mailing address fragment. The item
 * must be a TextOptionItem or the cast throws.
 */
package switch_account.callbacks

import app.selection.ItemSelectListener
import app.selection.ListItem
import app.selection.TextOptionItem
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment

class AddressTypeSelectListener(private val fragment: EditMailingAddressFragment) : ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        fragment.selectAddressType(item as TextOptionItem)
    }
}
