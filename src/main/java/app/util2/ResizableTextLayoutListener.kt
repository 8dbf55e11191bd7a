/*
 * Runs on every global layout pass while it is registered, so the callback can fire many times,
 * often with the same answer.
 */
package app.util2

import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Layout listener of a collapsible text: after each layout it tells callback whether the text
 * does not fit the collapsed view (more lines than the view shows, or its last line ellipsized),
 * i.e. whether an expand toggle is needed.
 */
class ResizableTextLayoutListener(
    private val textView: TextView,
    private val callback: SessionUtils.BooleanCallback
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Before the first layout the TextView has no Layout, so the pass is skipped and no
        // callback is made.
        val layout = textView.layout ?: return
        val lineCount = layout.lineCount
        // maxLines is -1 when the view sets no line limit.
        val truncated = textView.maxLines in 0 until lineCount ||
            (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0)
        // Example: maxLines 3 with 5 laid-out lines gives true; no limit (-1) with an unellipsized
        // last line gives false.
        callback.onResult(truncated)
    }
}
