/*
 * Span that runs a callback when its text is tapped and can draw that text without its underline
 * or in bold.
 */
package app.util2

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ActionClickableSpan(private val callback: (View) -> Unit, private val underlined: Boolean, private val bold: Boolean) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Drops input events already queued for the widget before the callback runs.
        widget.cancelPendingInputEvents()

        callback.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        if (!underlined) ds.isUnderlineText = false
        if (bold) ds.typeface = Typeface.DEFAULT_BOLD
    }
}
