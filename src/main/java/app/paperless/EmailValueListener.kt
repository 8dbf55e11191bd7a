/*
 * Takes the text submitted in a SingleTextFieldDialogFragment and puts it into the email row of
 * the given EnrollStepOneFragment, or does nothing while that row's view is unset.
 */
package app.paperless

import androidx.fragment.app.DialogFragment
import review.SingleTextFieldDialogFragment

class EmailValueListener(val fragment: EnrollStepOneFragment) : SingleTextFieldDialogFragment.SingleTextFieldListener {
    override fun onFieldSubmitted(
        itemType: String,
        value: String,
        dialog: DialogFragment,
        dialogCode: Int,
    ) {
        // Writes the edited value into the email row.
        fragment.emailValue?.text = value
    }
}
