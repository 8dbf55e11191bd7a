/*
 * Only kind 2 acts and any other kind ignores the click; error is kept but onClick never reads it.
 */
package app.observers

import android.view.View
import app.api2.ErrorResponse
import app.requesttracker.ServiceDateFragment

/**
 * Retry action of the error snackbar on the service-date screen: kind 2 sends the date change again.
 */
class DatePickerFragment(val error: ErrorResponse, val fragment: ServiceDateFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            2 -> fragment.submitEditRequest()
        }
    }
}
