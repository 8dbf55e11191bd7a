/*
 * Every action dismisses the dialog first, and only action 1 also finishes the activity; a null
 * fragment or a detached activity skips the finish.
 */
package app.startservice

import review.SuccessFailDialog

/**
 * Action of the start-service success dialog: Done (action 1) closes the start-service flow.
 */
class StartServiceClickListener(@Transient val fragment: StartServiceFragment?) : SuccessFailDialog.ActionListener {
    override fun onActionSelected(actionType: Int, dialog: SuccessFailDialog) {
        dialog.dismiss()
        if (actionType == 1) {
            fragment?.activity?.finish()
        }
    }
}
