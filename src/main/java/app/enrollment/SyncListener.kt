/*
 * Provides one shared no-op click listener for the dismiss buttons of alerts.
 */
package app.enrollment

import android.view.View

/** Shared dismiss action that captures nothing: closing the alert needs no further work. */
object SyncListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
