/*
 * Wraps ScmAlertDialog.showDialog with a guard for a missing activity.
 */
package app.notification.preferences

import android.app.Activity
import android.view.View
import app.util2.ScmAlertDialog

/** Shows a failed request's message in the app's alert dialog. */
object ErrorHelper {
    /** The status code is carried for callers that tell errors apart; the dialog shows the message. */
    fun displayErrorDialog(activity: Activity?, errorCode: Int, message: String?, listener: View.OnClickListener?) {
        // With no activity, no dialog appears and listener is never called.
        if (activity == null) return
        ScmAlertDialog.showDialog(message, activity, positiveListener = listener)
    }
}
