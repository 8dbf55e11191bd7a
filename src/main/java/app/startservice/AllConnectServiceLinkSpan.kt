/*
 * Behaves like AllConnectLinkSpan except for the URL it opens: a tap launches the in-app browser,
 * and drawing underlines the text in the theme colour.
 */
package app.startservice

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util2.ThemeColors
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import links.AppConstants

/** Link in the start-service success text that opens the All Connect page (AppConstants.allConnectUrl). */
class AllConnectServiceLinkSpan(private val fragment: StartServiceFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        // A detached fragment has no activity, so nothing launches.
        fragment.activity?.let {
            SCMBrowserActivity.launch(it, AppConstants.allConnectUrl, fragment.getLocalizedString(R.string.ML_SDGE), "")
        }
        // Redrawing after the tap refreshes how the span looks.
        widget.invalidate()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        // An unparsable theme colour makes parseColor throw while the text is drawn.
        ds.color = Color.parseColor(ThemeColors.primaryColor())
    }
}
