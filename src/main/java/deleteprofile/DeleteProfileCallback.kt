/*
 * Dismisses the success dialog on any action. For action 1 it also opens the login screen through
 * SessionUtils from the fragment's activity.
 */
package deleteprofile

import app.deleteprofile.DeleteProfileFragment
import app.util2.SessionUtils
import review.SuccessFailDialog

/**
 * Action of the profile-deleted success dialog: Done (action 1) leaves the deleted profile for
 * the sign-in screen, as a logout does.
 */
class DeleteProfileCallback(@Transient val fragment: DeleteProfileFragment?) : SuccessFailDialog.ActionListener {
    override fun onActionSelected(actionType: Int, dialog: SuccessFailDialog) {
        dialog.dismiss()
        if (actionType == 1) {
            // Nothing opens when the fragment or its activity is null.
            fragment?.activity?.let { SessionUtils.openLoginWithPinningExpired(it) }
        }
    }
}
