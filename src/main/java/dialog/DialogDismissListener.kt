/*
 * On click, kind 1 casts target to Activity and finishes it with the activities below it of the
 * same affinity; other kinds do nothing.
 */
package dialog

import android.app.Activity
import android.view.View

/**
 * Dismissal of the mandatory update dialog (BaseActivity.showUpdateDialog); kind 1 closes the
 * app, as the negative button does.
 */
class DialogDismissListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> (target as Activity).finishAffinity()
        }
    }
}
