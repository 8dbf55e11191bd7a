/*
 * Builds and shows the app's alert dialog in one call and returns it so the caller can dismiss it
 * later.
 */
package utils

import android.app.Activity
import android.text.SpannableString
import android.view.View
import app.util2.ScmAlertDialog

/**
 * Shows the app's alert dialog with a title, a message holding clickable spans, a positive and a
 * negative button.
 */
fun showAlertDialog(
    context: Activity,
    title: String,
    htmlMessage: SpannableString,
    positiveText: CharSequence?,
    positiveListener: View.OnClickListener? = null,
    negativeText: CharSequence? = null,
    negativeListener: View.OnClickListener? = null,
    isCancelable: Boolean = true
): ScmAlertDialog {
    // The negative button's text and listener default to null, and the dialog stays cancelable
    // unless isCancelable is false.
    return ScmAlertDialog.Builder(context)
        .setTitle(title)
        .setSpannedMessage(htmlMessage)
        .setPositiveButton(positiveText, positiveListener)
        .setNegativeButton(negativeText, negativeListener)
        .setCancelable(isCancelable)
        .show()
}
