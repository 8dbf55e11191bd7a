/*
 * Keeps one shared Toast reference, which is null until a toast is stored.
 */
package app.toast

import android.widget.Toast

/** The one toast the media grid reuses, so repeated messages replace each other instead of stacking. */
object ToastHolder {
    var toast: Toast? = null
}
