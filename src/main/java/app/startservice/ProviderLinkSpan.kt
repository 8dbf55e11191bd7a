/*
 * Clickable span for a provider link in StartServiceFragment text. A tap opens the provider URL in
 * the in-app browser activity under a localized title, and the span is drawn underlined in the
 * theme's primary color.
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

class ProviderLinkSpan(private val fragment: StartServiceFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Nothing is launched while the fragment is detached and activity is null, but the widget
        // is still invalidated.
        fragment.activity?.let {
            SCMBrowserActivity.launch(it, AppConstants.getProviderUrl(), fragment.getLocalizedString(R.string.ML_SDGE), "")
        }
        widget.invalidate()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        // Color.parseColor throws IllegalArgumentException if primaryColor() is not a parsable
        // color string.
        ds.color = Color.parseColor(ThemeColors.primaryColor())
    }
}
