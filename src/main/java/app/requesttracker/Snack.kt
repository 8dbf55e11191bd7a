/*
 * Two one-line message helpers: a long Toast shown from a fragment and a long Snackbar shown on a
 * view.
 */
package app.requesttracker

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Shows message in a Snackbar anchored to this view.
 */
fun androidx.fragment.app.Fragment.toast(message: String) {
    // A detached fragment has no context, so the message is dropped.
    context?.let { android.widget.Toast.makeText(it, message, android.widget.Toast.LENGTH_LONG).show() }
}

fun View.snack(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
}
