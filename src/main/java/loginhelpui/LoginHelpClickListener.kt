/*
 * Handles the success dialog's buttons. The dialog is always closed first, and only action 1 goes
 * any further. The fragment reference is transient and nullable, and when there is no fragment or
 * activity the tap only dismisses the dialog.
 */
package loginhelpui

import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment
import app.util2.SessionUtils
import review.SuccessFailDialog

/**
 * Action of the login-help success dialog: "Return to login" (action 1) opens the sign-in screen.
 */
class LoginHelpClickListener(@Transient val fragment: LoginHelpFragment?) : SuccessFailDialog.ActionListener {
    override fun onActionSelected(actionType: Int, dialog: SuccessFailDialog) {
        dialog.dismiss()
        if (actionType == 1) {
            fragment?.activity?.let { SessionUtils.openLoginWithPinningExpired(it) }
        }
    }
}
