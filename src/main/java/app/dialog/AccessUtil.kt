/*
 * Handles the force-update error, status 106, shared across screens through the updateDialogShown
 * flag. On any screen except login and splash, the user is sent to login with the error message,
 * unless an update alert is already up. On login or splash, the alert with an update button is
 * shown and the flag is set. Its dismiss listener, UpdateNameClickListener.DISMISS, clears the
 * flag again.
 */
package app.dialog

import android.app.Activity
import app.api2.ErrorResponse
import app.click.GuardedClickListener
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.sdgeemr.R
import app.util2.LoadingDialog
import app.util2.ScmAlertDialog
import app.util2.SessionUtils

internal
object
AccessUtil {

    // Set when the update alert is shown and reset by the DISMISS listener; while true, other
    // screens skip the login redirect.
    var updateDialogShown = false

    // Set when the user leaves the update alert without going to the store; cleared when the store opens.
    var userCanceledPlayStoreUpdate = false

    object AccessChecker {

        fun
        handleForceUpdate(
            activity: Activity?,
            error: ErrorResponse?
        )
                : Boolean {
            // Any other status returns false and leaves everything untouched, so callers handle
            // the error themselves.
            if (error!!.statusCode == 106) {
                LoadingDialog.loadingDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                // The shared loading dialog is dismissed if it is showing and then cleared, so
                // nothing keeps a reference to it.
                LoadingDialog.loadingDialog = null
                activity?.let {
                    if (it !is LoginActivity && it !is SplashActivity) {
                        if (!updateDialogShown) {
                            SessionUtils.openLoginWithPinningExpired(it, true, error.message)
                        }
                    } else {
                        val message = error.message
                        updateDialogShown = true
                        ScmAlertDialog.showDialog(
                            message,
                            it,
                            positiveText = SessionUtils.getStringRes(
                                R.string.ML_UPDATE
                            ),
                            positiveListener = GuardedClickListener(it, 1),
                            dismissListener = UpdateNameClickListener.DISMISS
                        )
                    }
                }
                return true
            }
            return false
        }
    }
}
