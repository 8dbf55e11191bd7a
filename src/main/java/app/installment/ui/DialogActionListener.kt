/*
 * Reacts to a drawer selection for the review fragment, closing the drawer and finishing the
 * fragment with RESULT_OK.
 */
package app.installment.ui

import android.app.Activity
import app.util2.ModuleRouter

internal class DialogActionListener(private val fragment: InstallmentReviewFragment) :
    DrawerFragment.DrawerListener {
    override fun onResult(position: Int, drawer: DrawerFragment) {
        // Any position other than 1 or 2 returns early, leaving both drawer and fragment open.
        when (position) {
            1 -> drawer.dismiss()
            2 -> {
                drawer.dismiss()
                ModuleRouter.launchModule(fragment.requireContext(), "MY_PROFILE", null)
            }
            else -> return
        }
        fragment.finishWithResult(Activity.RESULT_OK, null)
    }
}
