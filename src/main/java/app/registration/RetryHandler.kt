/*
 * One shared instance; every snackbar that uses it gets the same empty action.
 */
package app.registration

import android.view.View

/**
 * Shared retry action of the registration error snackbar; it captures no screen, so pressing it only
 * closes the snackbar (Snackbar does that itself).
 */
object RetryHandler : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
