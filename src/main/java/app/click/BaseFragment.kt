/*
 * Base dialog fragment that shows itself full screen with AppDialogTheme and matches the status
 * bar icons to the window's status bar color. It also offers helpers, usable only while attached
 * to an activity, for localized strings, the shared loading dialog and alert messages.
 */
package app.click

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.pelnelio.sdgeemr.R
import app.util2.LoadingDialog
import app.util2.ScmAlertDialog
import app.util2.SessionUtils

open class BaseFragment : DialogFragment() {

    open fun applyStatusBarContrast() {
        try {
            // The let yields null when there is no dialog or window, and null is not true, so the
            // else branch runs through the same null-safe chain and changes nothing.
            val statusBarLight = dialog?.window?.statusBarColor?.let { color ->
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                // Perceived darkness of the status bar color (0 = white, 1 = black).
                val darkness: Double =
                    1 - (0.114 * blue + (0.587 * green + 0.299 * red)) / 255

                darkness < 0.8
            }
            if(statusBarLight==true) {
                // Assigns rather than adds, so any other system UI flags on the decor view are
                // replaced.
                dialog?.window?.decorView?.systemUiVisibility =
                    android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else{
                dialog?.window?.decorView?.systemUiVisibility = 0
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set before the dialog is created, which is why it is done in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AppDialogTheme)

    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // The window exists only once the dialog is created, so its full-screen size is set in
            // onStart and the contrast check runs after it.
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        applyStatusBarContrast()
    }

    fun getLocalizedString(resId: Int): String = SessionUtils.getStringRes(resId)

    open fun showProgress() {
        // Does nothing while the fragment is not attached to an activity, and likewise for
        // showMessage.
        activity?.let { LoadingDialog.showLoading(it) }
    }

    /**
     * Hides the shared loading dialog (not this dialog) and clears the reference, as
     * BaseFragment2.dismissDialog does.
     */
    open fun dismissDialog() {
        LoadingDialog.loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        LoadingDialog.loadingDialog = null
    }

    fun showMessage(message: String) {
        activity?.let {
            ScmAlertDialog.show(message, it)
        }
    }
}
