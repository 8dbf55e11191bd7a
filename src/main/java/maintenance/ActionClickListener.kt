/*
 * Turns an integer action code into click behaviour, and the companion builds the shared BROWSER,
 * NOOP and DEFAULT instances once. Only the browser code does anything: it opens
 * AppConstants.termsUrl in SCMBrowserActivity, passing the ML_SDGE string and an empty string.
 */
package maintenance

import android.view.View
import links.AppConstants
import app.util2.SessionUtils
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R

class ActionClickListener(val actionId: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Codes other than 0, 1 and 2 match no branch, so the click is silently ignored.
        when (actionId) {
            BROWSER_ACTION -> {
                SCMBrowserActivity.launch(
                    v.context, AppConstants.termsUrl, SessionUtils.Helpers.getStringRes(R.string.ML_SDGE), ""
                )


            }
            NOOP_ACTION -> {
                // Nothing to do
            }
            DEFAULT_ACTION -> {
                // Nothing to do
            }
        }

    }

    companion object {
        const val BROWSER_ACTION = 0
        const val NOOP_ACTION = 1
        const val DEFAULT_ACTION = 2

        @JvmField
        val BROWSER = ActionClickListener(BROWSER_ACTION)

        @JvmField
        val NOOP = ActionClickListener(NOOP_ACTION)

        @JvmField
        val DEFAULT = ActionClickListener(DEFAULT_ACTION)
    }
}
