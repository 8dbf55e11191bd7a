package app.util2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.pelnelio.sdgeemr.R

/**
 * Holds at most one loading dialog at a time through the shared loadingDialog field.
 */
object LoadingDialog {

    /**
     * Holding a Dialog keeps its Context alive until the next showLoading replaces it.
     */
    var loadingDialog: Dialog? = null

    fun showLoading(context: Context) {

        // An empty localized string falls back to the English "Loading".
        val loadingMessage = if (ViewUtils.hasText(context.resources.getString(R.string.ML_Common_Lbl_Loading))){
                            context.resources.getString(R.string.ML_Common_Lbl_Loading)
                    }else { "Loading" }

        // Avoid showing the dialog if the activity is finishing or has been destroyed
        if (context is Activity) {
            // Showing a Dialog on a finishing or destroyed Activity can throw a window-token
            // error. A non-Activity Context skips this check.
            if (context.isFinishing || context.isDestroyed) {
                return // Don't show the dialog if the activity is finishing or destroyed
            }
        }

        // Dismiss any dialog that is still showing
        if (loadingDialog?.isShowing == true) {
            // Dismissing first keeps a second call from stacking dialogs and leaving the earlier
            // one unreachable. A dialog that was already hidden is simply replaced below.
            loadingDialog?.dismiss()
            loadingDialog = null
        }

        // Create a new Dialog
        loadingDialog = Dialog(context, R.style.progress_dialog).apply {
            setContentView(R.layout.custom_progress_dialog)
            findViewById<TextView>(R.id.id_tv_loadingmsg)?.text = loadingMessage
            // Back press cannot close it; hideLoading or a caller dismisses it.
            setCancelable(false)
            // The transparent window background lets only the custom layout show, without the
            // default dialog frame.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        // Show the dialog
        loadingDialog?.show()
    }

    /** Dismisses the dialog if it is showing and forgets it. */
    fun hideLoading() {
        loadingDialog?.let { if (it.isShowing) it.dismiss() }
        loadingDialog = null
    }

    /** The same, called with the screen's context; there is one shared dialog. */
    fun hideLoading(@Suppress("UNUSED_PARAMETER") context: Context) = hideLoading()
}
