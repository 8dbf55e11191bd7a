/*
 * Adds extension functions so the installment screens can show toasts and leave the flow under the
 * names they call.
 */
package app.installment.ui

import android.content.Context
import android.widget.Toast
import app.callback.ActionHandler
import app.util2.ViewUtils

// Members the installment plan screens call under other names than their classes declare; each
// forwards to the member that does that work.

/** Shows a request's error message in a short toast; nothing without a context or a message. */
fun ViewUtils.showErrorToast(message: String?, context: Context?) {
    // Does nothing when there is no context or when the message is null, empty or only whitespace.
    if (context != null && !message.isNullOrBlank()) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

/** Leaves the payment plan flow from its review step (the host's back step). */
fun ActionHandler.closePaymentExtension() = onBack()
