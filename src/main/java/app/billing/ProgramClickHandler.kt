/*
 * Decides what a tapped menu item opens, based on the fragment's isLegal flag at the time of the
 * tap. In legal mode, the keys "LEGAL_TC", "LEGAL_PN" and "LEGAL_PP" each open a browser activity
 * at the terms, privacy notice or privacy policy URL, titled with the item's label. Any other key
 * does nothing in that mode. Outside legal mode, the item's key is handed to ModuleRouter as the
 * module to launch.
 */
package app.billing

import android.content.Context
import app.util2.ModuleRouter
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import links.AppConstants
import links.MenuItem

class ProgramClickHandler(private val fragment: BillingProgramsFragment,
                          private val context: Context) :
        ProgramAdapter.ProgramClickListener {
    override fun onProgramClick(item: MenuItem) {
        if (fragment.isLegal) {
            when (item.key) {
                "LEGAL_TC" -> {
                    // If the fragment has no activity, for example after it is detached, the tap
                    // is ignored.
                    fragment.activity?.let {
                        SCMBrowserActivity.browserCompanion.launch(it, AppConstants.termsUrl, item.label, "")
                    }
                }
                "LEGAL_PN" -> {
                    fragment.activity?.let {
                        SCMBrowserActivity.browserCompanion.launch(
                                it,
                                AppConstants.privacyNoticeUrl,
                                item.label,
                                ""
                        )
                    }
                }
                "LEGAL_PP" -> {
                    fragment.activity?.let {
                        SCMBrowserActivity.browserCompanion.launch(
                                it,
                                AppConstants.privacyPolicyUrl,
                                item.label,
                                ""
                        )
                    }
                }
            }
        } else {
            // This uses the context given at construction, not the fragment's activity, and passes
            // null as the third argument.
            ModuleRouter.launchModule(context, item.key, null)
        }
    }
}
