/*
 * Applies a newly chosen country. The foreign state list, chosen state and state field text are
 * cleared first, so no state from the previous country remains, then the country is set. The item
 * must be a CountryItem and the state field must be non-null.
 */
package switch_account.callbacks

import app.billing3.CountryItem
import app.selection.ItemSelectListener
import app.selection.ListItem
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment

class ItemClearListener(private val fragment: EditMailingAddressFragment) : ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        fragment.foreignStateList = null
        fragment.foreignState = null
        fragment.foreignStateField!!.setText("")
        fragment.setCountry(item as CountryItem)
    }
}
