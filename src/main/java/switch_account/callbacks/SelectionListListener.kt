/*
 * Stores the accounts picked in a filter list on the fragment and shows their count in the
 * select-accounts field. For example, three items give the localized label followed by " (3)", and
 * an empty selection shows the bare label. The field must be non-null.
 */
package switch_account.callbacks

import app.selection.FilterListener
import app.selection.ListItem
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R

class SelectionListListener(private val fragment: EditMailingAddressFragment) : FilterListener {
    override fun onItemsSelected(items: ArrayList<ListItem>) {
        fragment.selectedAccountItems = items
        fragment.selectAccountsField!!.setText(
                if (items.size > 0) fragment.getLocalizedString(R.string.ML_SELECT_ACCOUNTS) +
                        "" + " (" + items.size + ")"
                else fragment.getLocalizedString(R.string.ML_SELECT_ACCOUNTS)
        )
    }
}
