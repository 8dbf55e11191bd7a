/*
 * A click listener whose whole work is a kind check and a cast of its target; it starts no
 * request.
 */
package app.observers

import android.view.View
import app.api2.ErrorResponse

/**
 * Retry action of an error snackbar that carries only the failed response ([target]): the
 * snackbar closes itself when its action is clicked, and no request is repeated.
 */
class ResponseDismissListener(val target: Any?, val kind: Int) : View.OnClickListener {
    /**
     * kind values other than 0 and 1 match no branch, so the click does nothing.
     */
    override fun onClick(v: View) {
        when (kind) {
            // 0: the pay-bill screen's error (ObserverDispatcher 0); 1: the appointment screen's
            // error (app.ui.click.SwitchObserver 4). Closing the message is all the action does.
            0, 1 -> target as ErrorResponse
        }
    }
}
