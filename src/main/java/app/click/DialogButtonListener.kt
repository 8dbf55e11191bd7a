/*
 * Routes taps on the update dialog's buttons by kind. Any kind other than 0 does nothing.
 */
package app.click

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * Button of the update dialog shown by BaseActivity.showUpdateDialog; kind 0 ("Update") opens
 * this app's store page.
 */
class DialogButtonListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // For kind 0 the target must be a BaseActivity, because the cast throws otherwise.
                val activity = target as BaseActivity
                // packageName is read at tap time, so the store page is always the one for the
                // installed package.
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                )
            }
        }
    }
}
