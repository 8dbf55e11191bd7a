/*
 * Routes a click by the kind given at construction. Kinds 12 and 16 hand the activity to
 * SessionUtils.openLoginWithPinningExpired, and any other kind does nothing.
 */
package actions

import android.app.Activity
import android.view.View
import app.util2.SessionUtils

/**
 * Actions of the "session expired" alert, built as (activity, kind): its button (12) and its
 * dismissal (16) both end the session and open sign-in.
 */
class ActivityActionListener(val activity: Activity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            12, 16 -> SessionUtils.openLoginWithPinningExpired(activity)
        }
    }
}
