/*
 * On click, kind 1 finishes target, which must be an Activity, together with the activities below
 * it that share its affinity; other kinds are ignored.
 */
package dialog

import android.app.Activity
import android.view.View

/**
 * Negative button of the mandatory update dialog (BaseActivity.showUpdateDialog); kind 1 closes
 * the app, since it may not be used without the update.
 */
class DialogActionListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> (target as Activity).finishAffinity()
        }
    }
}
