/*
 * The dialog is dismissed for every action. Only action 1 goes on to open the login screen.
 */
package registration

import app.registration.RegistrationStep5Fragment
import app.util2.SessionUtils
import review.SuccessFailDialog

/**
 * Action of the registration success dialog: Login (action 1) opens the sign-in screen for the
 * new account.
 */
class RegistrationStep5Listener(@Transient val fragment: RegistrationStep5Fragment?) : SuccessFailDialog.ActionListener {
    override fun onActionSelected(actionType: Int, dialog: SuccessFailDialog) {
        dialog.dismiss()
        if (actionType == 1) {
            // The fragment is nullable and @Transient, which keeps it out of Java serialization.
            // When it is null or no longer attached to an activity, Login only dismisses the
            // dialog.
            fragment?.activity?.let { SessionUtils.openLoginWithPinningExpired(it) }
        }
    }
}
