/*
 * Provides one stateless no-op click listener that alerts and snackbars share.
 */
package app.enrollment

import android.view.View

/**
 * Shared click action that captures nothing: the alert or snackbar that carries it closes itself,
 * so its click has no further work. [retryAction] is the same action under the name snackbars use.
 */
object SyncAction : View.OnClickListener {
    /**
     * Returns the object itself, so both names refer to one instance.
     */
    val retryAction: View.OnClickListener get() = this

    override fun onClick(view: View?) {
    }
}
