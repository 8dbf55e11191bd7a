/*
 * Clickable text span that opens a fixed community choice aggregation web page in an external
 * viewer and draws its text underlined like a link.
 */
package app.enrollment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util2.SessionUtils

class CcaLinkSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        SessionUtils.openExternalUrl(
            widget.context,
            "https://www.utility.example/customer-choice/community-choice-aggregation"
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
