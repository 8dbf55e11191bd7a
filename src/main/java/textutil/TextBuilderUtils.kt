/*
 * Completes a StringBuilder's text and shows the finished string on a TextView.
 */
package textutil

import android.widget.TextView

/**
 * Finishes a text started in a StringBuilder and shows it.
 */
object TextBuilderUtils {

    /** Appends value to builder and sets the whole text on view. */
    fun appendAndSet(builder: StringBuilder, value: String?, view: TextView) {
        // A null value is appended as the text "null".
        view.text = builder.append(value).toString()
    }
}
