/*
 * Acts on a review dialog result. The dialog is always stored as the fragment's active dialog.
 * Button 1 saves the result as the nickname, button 2 dismisses the dialog, and any other button
 * does nothing.
 */
package switch_account.callbacks

import androidx.fragment.app.DialogFragment
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import review.ReviewDialog

class DialogResultListener(private val fragment: ServiceAccountDetailFragment) : ReviewDialog.ResultListener {
    override fun onResult(itemType: String, result: String, iDialog: DialogFragment, actionButton: Int) {
        fragment.activeDialog = iDialog
        when (actionButton) {
            1 -> fragment.updateNickName(result)
            2 -> iDialog.dismiss()
        }
    }
}
