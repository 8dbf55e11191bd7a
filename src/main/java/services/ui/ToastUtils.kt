/*
 * Shows a message as a short Android toast from any context.
 */
package services.ui

import android.content.Context
import android.widget.Toast

/** Short toasts for the services screens. */
object ToastUtils {
    fun toastMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
