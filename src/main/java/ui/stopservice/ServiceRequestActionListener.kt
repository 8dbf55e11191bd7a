/*
 * Dialog action handler that always dismisses the dialog and, for action 1 only, finishes the
 * fragment's activity.
 */
package ui.stopservice

import review.SuccessFailDialog

/**
 * Action of the stop-service success dialog: Done (action 1) closes the stop-service flow.
 */
class ServiceRequestActionListener(@Transient val fragment: StopServiceReviewFragment?) : SuccessFailDialog.ActionListener {
    override fun onActionSelected(actionType: Int, dialog: SuccessFailDialog) {
        dialog.dismiss()
        if (actionType == 1) {
            // Nothing is finished when the fragment is null or detached.
            fragment?.activity?.finish()
        }
    }
}
