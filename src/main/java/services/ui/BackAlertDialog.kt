/*
 * Wraps ScmAlertDialog so a caller can build a message dialog, optionally change cancelability,
 * and then show it; the OK button's click runs onBack. Call setCancelable before show, because
 * show reads the flag when it builds the dialog.
 */
package services.ui

import android.app.Activity
import android.content.Context
import android.view.View
import app.util2.ScmAlertDialog

/**
 * A message dialog with one OK button that runs onBack, shown through the app's ScmAlertDialog
 * (which brings its own dialog style, so themeResId is not applied).
 */
class BackAlertDialog(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") themeResId: Int,
    private val message: String,
    private val onBack: () -> Unit
) {
    /**
     * Starts true unless setCancelable(false) is called.
     */
    private var cancelable = true

    fun setCancelable(flag: Boolean) {
        cancelable = flag
    }

    /** Shows nothing when the context is not an activity. */
    fun show() {
        (context as? Activity)?.let {
            ScmAlertDialog.showDialog(message, it, cancelable = cancelable, positiveListener = View.OnClickListener { onBack() })
        }
    }
}
