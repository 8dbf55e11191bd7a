/*
 * Click actions for dialog buttons, picked by an integer kind through the shared instances in the
 * companion object. Kind 0 clears AccessUtil.updateDialogShown so the next force-update error can
 * act again. Kind 3 opens the name-change page in the in-app browser. Every other kind does
 * nothing on click.
 */
package app.dialog

import android.view.View
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import links.AppConstants
import app.util2.SessionUtils

internal
class
UpdateNameClickListener(val kind: Int) :
    View.OnClickListener {

    override
    fun
    onClick(v: View) {
        when (kind) {
            0 -> {
                AccessUtil.updateDialogShown = false
            }
            1 -> {
            }
            2 -> {
            }
            3 -> {
                SCMBrowserActivity.start(
                    v.context,
                    AppConstants.nameChangeUrl,
                    SessionUtils.getStringRes(
                        R.string.ML_SDGE
                    ),
                    ""
                )
            }
            else -> {
            }
        }
    }

    companion object {
        val DISMISS = UpdateNameClickListener(0)
        val RETRY = UpdateNameClickListener(1)
        val CONTACT = UpdateNameClickListener(2)
        val BROWSER_OPEN = UpdateNameClickListener(3)
        val DEFAULT_ACTION = UpdateNameClickListener(4)
        /** The close-account prompt's Close button: like RETRY and CONTACT it only lets the dialog close. */
        val CLOSE_ACCOUNT = UpdateNameClickListener(5)
    }
}
