/*
 * Clickable span for the terms link on CreateOnlineAccountFragment. A tap opens termsUrl in the
 * in-app browser titled with the localized terms string. Only the color is changed here, so the
 * span keeps ClickableSpan's default underline.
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

class TermsLinkSpan(private val fragment: CreateOnlineAccountFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Nothing is launched while the fragment is detached, but the widget is still invalidated.
        fragment.activity?.let {
            SCMBrowserActivity.launch(it, AppConstants.termsUrl, fragment.getLocalizedString(R.string.ML_TERMS_CONDITION), "")
        }
        widget.invalidate()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor(ThemeColors.primaryColor())
    }
}
