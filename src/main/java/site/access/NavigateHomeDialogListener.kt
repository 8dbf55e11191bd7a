/*
 * For dialog action 1, finishes the hosting activity and launches the POWER_YOUR_DRIVE_SERVICE
 * module. Every other action value is ignored.
 */
package site.access

import app.util2.ModuleRouter

class NavigateHomeDialogListener(private val fragment: ReviewFragment) : SuccessDialog.Callback {
    override fun onAction(action: Int, dialogFragment: SuccessDialog?) {
        if (action == 1) {
            fragment.activity?.finish()
            // activity!! throws if the fragment is detached by the time the dialog reports the
            // action.
            ModuleRouter.launchModule(fragment.activity!!, "POWER_YOUR_DRIVE_SERVICE", null)
        }
    }
}
