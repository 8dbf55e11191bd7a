/*
 * Every action dismisses the transfer dialog, and only action 1 finishes the activity; this is
 * skipped when the fragment or its activity is null.
 */
package app.transfer.review

import review.SuccessFailDialog

/**
 * Action of the transfer-service success dialog: Done (action 1) closes the transfer flow.
 */
class ServiceRequestListener(@Transient val fragment: TransferServiceReviewFragment?) : SuccessFailDialog.ActionListener {
    override fun onActionSelected(actionType: Int, dialog: SuccessFailDialog) {
        dialog.dismiss()
        if (actionType == 1) {
            fragment?.activity?.finish()
        }
    }
}
