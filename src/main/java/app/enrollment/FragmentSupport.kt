/*
 * Internal extensions that give the pricing-plan screens short names for BaseFragment2 features.
 * createToolbarData takes the title as title or titleText and the colours as icon or imageRes. The
 * later parameter wins and defaults to the earlier one, so title "Plans" alone gives titleText
 * "Plans".
 */
package app.enrollment

import android.view.View
import app.click.BaseFragment2
import app.click.ToolbarData
import app.util2.ScmAlertDialog
import navigation.ModuleHost

// Screen helpers of the pricing-plan screens, on top of what BaseFragment2 offers.

/** The host this screen asks to open other modules (its parent fragment or activity). */
internal val BaseFragment2.moduleHost: ModuleHost?
    get() = getCommCallback()

/** Shows a message in the app's alert dialog (showMessage). */
internal fun BaseFragment2.showMessageDialog(message: String) = showMessage(message)

/** Shows a message with an OK button that runs onPositive; isCancelable lets back dismiss it. */
internal fun BaseFragment2.showPopup(message: String, isCancelable: Boolean = true, onPositive: () -> Unit) {
    // A fragment that is no longer attached has no activity, so no dialog is shown.
    val activity = activity ?: return
    // The OK button's listener runs onPositive; isCancelable is passed through as the dialog's
    // cancelable flag.
    ScmAlertDialog.showDialog(
        message,
        activity,
        cancelable = isCancelable,
        positiveListener = View.OnClickListener { onPositive() }
    )
}

/** The page toolbar with the header colours of the CCA sub-header (title given as title or titleText). */
internal fun BaseFragment2.createToolbarData(
    title: String = "",
    icon: Pair<String, String>? = null,
    titleText: String = title,
    imageRes: Pair<String, String>? = icon
): ToolbarData = buildPageToolbar(titleText).also { it.headerColors = imageRes }
