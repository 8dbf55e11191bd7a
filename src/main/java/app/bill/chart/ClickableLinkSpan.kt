/*
 * Styles a span as an underlined link in the theme color. When tapped, it redraws the host view
 * and notifies the optional listener.
 */
package app.bill.chart

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util2.PhoneFormatter
import app.util2.getThemeColor
import app.bill.chart.UsageOverviewDelegate.UsageClickListener

class ClickableLinkSpan(private val callback: UsageClickListener?) : ClickableSpan() {
    override fun onClick(textView: View) {
        textView.invalidate()
        callback?.onClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
        // parsed.
        ds.color = Color.parseColor(PhoneFormatter.getThemeColor())
    }
}
