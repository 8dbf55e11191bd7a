package maintenance

import android.view.View
import links.AppConstants
import app.util2.SessionUtils
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R

/**
 * A single shared instance; every click opens AppConstants.swuUrl in the in-app browser.
 */
object BrowserOpenClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        SCMBrowserActivity.launch(
            v.context, AppConstants.swuUrl, SessionUtils.Helpers.getStringRes(R.string.ML_SDGE), ""
        )

    }
}
