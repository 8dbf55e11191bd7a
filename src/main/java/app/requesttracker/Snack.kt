package app.requesttracker

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Shows message in a Snackbar anchored to this view.
 */
fun View.snack(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
}
