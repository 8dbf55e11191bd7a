package app.registration

import app.selection.ItemSelectListener
import app.selection.ListItem
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment

/**
 * Handles item selection from the verify account option dialog.
 */
internal class VerifyOptionSelectListener(
    private val registrationView: RegistrationStep1Fragment
) : ItemSelectListener {

    override fun onItemSelected(item: ListItem) {
        // Applying the chosen option is left entirely to the fragment.
        registrationView.applyVerifyOption(item)
    }
}
