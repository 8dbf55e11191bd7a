package maintenance

import android.view.View
import app.constants.AppConstants
import app.util2.SessionUtils
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R

/**
 * A single shared instance; every click opens AppConstants.home in the in-app browser.
 */
object BrowserOpenClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        SCMBrowserActivity.showBrowserActivity(
            v.context, AppConstants.home, SessionUtils.helpers.getLabel(R.string.ML_SDGE), ""
        )

    }
}
