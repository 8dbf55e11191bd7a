/*
 * Ignores the action code: every action dismisses the dialog and finishes the fragment's activity,
 * skipping whichever of them is null.
 */
package app.datepicker

/**
 * Done action of the gas-appliance success dialog: closes the dialog and the appliance request flow.
 */
class ApplianceDoneListener(@Transient val fragment: ApplianceReviewFragment?) : SuccessDialogFragment.ActionListener {
    override fun onAction(action: Int, activity: SuccessDialogFragment?) {
        activity?.dismiss()
        fragment?.activity?.finish()
    }
}
