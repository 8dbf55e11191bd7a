/*
 * A click listener whose constructor kind picks the action. Kind 1 opens AppConstants.swuUrl in
 * SCMBrowserActivity, titled with the ML_SDGE string. Kind 0, and any other value, ignores the
 * click.
 */
package app.observers

import android.view.View
import links.AppConstants
import app.util2.SessionUtils
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R

class BillingClickHandler(private val kind: Int) : View.OnClickListener {

  override fun onClick(v: View) {
    when (kind) {
      0 -> ignoreClick(v)
      1 -> openBrowser(v)
      else -> ignoreClick(v)
    }
  }

  private fun openBrowser(v: View) {
      val link =
          AppConstants.swuUrl
      val title = SessionUtils.Helpers.getStringRes(R.string.ML_SDGE)
      SCMBrowserActivity.launch(
          v.context,
          link,
          title,
          ""
      )
  }

  private fun ignoreClick(v: View) {}

  companion object {
    
    /**
     * Shared instances, one per kind; 2 falls to the else branch and so behaves like 0.
     */
    val billingClick = BillingClickHandler(0)
    val browserClick = BillingClickHandler(1)
    val defaultClick = BillingClickHandler(2)
    
  }
}
