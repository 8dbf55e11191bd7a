/*
 * Clickable, always underlined link text that opens the in-app browser activity on
 * AppConstants.swuUrl. The page title comes from a localized string.
 */
package app.startservice

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import com.pelnelio.sdgeemr.R
import links.AppConstants

class OpenBrowserSpan(private val fragment: ServiceYourInformationFragment) : ClickableSpan() {
    override fun onClick(textView: View) {
        // Redraws the clicked view. Nothing opens when the fragment has no activity.
        textView.invalidate()
        fragment.activity?.let {
            SCMBrowserActivity.open(
                it,
                AppConstants.swuUrl,
                fragment.getLocalizedString(R.string.ML_SDGE),
                ""
            )
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
