/*
 * Stores the question picked from the security question dropdown on the fragment and shows its
 * label in the question field.
 */
package app.registration

import app.selection.ItemSelectListener
import app.selection.ListItem

/**
 * Handles item selection from the security question dropdown.
 */
internal class SecurityQuestionSelectListener(
    private val fragment: RegistrationStep3Fragment
) : ItemSelectListener {

    override fun onItemSelected(item: ListItem) {
        fragment.selectedItem = item
        fragment.securityQuestionField?.setText(item.getLabel())
    }
}
