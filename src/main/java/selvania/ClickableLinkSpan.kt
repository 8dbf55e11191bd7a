/*
 * Makes a span of text act as a link that opens the in-app browser on AppConstants.HOME_URLS,
 * titled with the localized ML_SDGE string. It is drawn underlined, in the app theme color while
 * the fragment has an activity.
 */
package selvania

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import links.AppConstants
import androidx.core.content.ContextCompat

class ClickableLinkSpan(val fragment: SelvaNiaFragment) : ClickableSpan() {
    override fun onClick(textView: View) {
        val activity = fragment.activity
        // A detached fragment has no activity, so the tap opens nothing but still redraws.
        if (activity != null) {
            SCMBrowserActivity.Companion.start(
                activity,
                AppConstants.HOME_URLS,
                fragment.getLocalizedString(R.string.ML_SDGE),
                "",
            )
        }
        textView.invalidate()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        // With no activity, the color stays whatever super.updateDrawState set.
        if (fragment.activity != null) {
            val context = GlobalAccess.getAppContext()
            ds.color =
                ContextCompat.getColor(
                    context, R.color.app_theme_color,
                )
        }
    }
}
