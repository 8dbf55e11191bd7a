/*
 * Clickable text span that opens the notification-preference web page through SessionUtils and
 * draws itself underlined in the accent color.
 */
package app.installment.ui

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util2.PhoneFormatter
import app.util2.accentColor
import app.util2.SessionUtils

class PreferenceLinkSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        SessionUtils.Helpers.openExternalUrl(
            widget.context,
            "https://www.utility-company.example/residential/pay-bill/notification-preference"
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Color.parseColor throws IllegalArgumentException if accentColor returns a string it
        // cannot parse.
        ds.color = Color.parseColor(PhoneFormatter.accentColor())
        ds.isUnderlineText = true
    }
}
