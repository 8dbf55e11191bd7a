/*
 * A clickable span that opens the terms URL through SCMBrowserActivity with a localized title and
 * draws its text in the app theme color.
 */
package app.registration

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import links.AppConstants
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R

class TermsClickableSpan(val fragment: RegistrationStep5Fragment) :
    ClickableSpan() {
    override fun onClick(view: View) {
        val activity = this.fragment.activity
        // Launching is skipped when the fragment is detached and has no activity, but the view is
        // still invalidated.
        if (activity != null) {
            SCMBrowserActivity.launch(
                activity,
                AppConstants.termsUrl,
                this.fragment.getLocalizedString(R.string.ML_TERMS_CONDITION),
                ""
            )
        }
        view.invalidate()
    }

    public override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        val format: String
        // The mask keeps the low 24 bits and drops alpha, so 0xFF1A2B3C becomes "#1A2B3C", which
        // parses back as opaque.
        val color = GlobalAccess.application!!.applicationContext.getResources().getColor(
            R.color.new_app_theme_color,
            null
        ) and 16777215
        format = String.format("#%06X", color)
        textPaint.color = Color.parseColor(format)
    }
}
