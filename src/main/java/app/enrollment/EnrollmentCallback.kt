/*
 * Dismisses the dialog on every action. Only action 1 also goes back from the enrollment screen's
 * activity, and a null fragment or activity skips that step.
 */
package app.enrollment

import review.SuccessFailDialog

/**
 * Action of the pricing-plan enrollment success dialog: Done (action 1) closes the enrollment screen.
 */
class EnrollmentCallback(@Transient val fragment: EnrollPricingPlanFragment?) : SuccessFailDialog.ActionListener {
    override fun onActionSelected(actionType: Int, dialog: SuccessFailDialog) {
        dialog.dismiss()
        if (actionType == 1) {
            fragment?.activity?.onBackPressed()
        }
    }
}
