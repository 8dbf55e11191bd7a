/*
 * Shows the mailing address editor. onCreate resolves a module id from the intent and passes it,
 * together with the intent extras, to openModule. openModule adds EditMailingAddressFragment only
 * when the id is "EDIT_MAILING_ADDRESS".
 */
package com.pelnelio.scm.module.mailingaddress.view

import android.os.Bundle
import app.click.BaseActivity
import navigation.ModuleHost
import app.util2.SessionUtils
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R

class MailingAddressActivity : BaseActivity(), ModuleHost {

    override fun openModule(moduleId: String, extras: Bundle?) {
        // Any other id is ignored, so the container stays empty.
        if (moduleId == "EDIT_MAILING_ADDRESS") {
            // The extras are handed to newInstance as they are and may be null when openModule is
            // called directly.
            SessionUtils.Helpers.addFragment(
                supportFragmentManager, R.id.fragmentContainer,
                EditMailingAddressFragment.newInstance(extras),
                "EditMailingAddressFragment",
                false, true
            )
        }
    }

    override fun onModuleStarted() {}

    override fun onModuleStopped() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)

        // The two fallbacks differ: a missing key gives "EDIT_MAILING_ADDRESS", but missing extras
        // give "START_SERVICE", which openModule ignores, so nothing is shown.
        val moduleId = intent.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", "EDIT_MAILING_ADDRESS") ?: "START_SERVICE"
        openModule(moduleId, intent?.extras)
    }
}
