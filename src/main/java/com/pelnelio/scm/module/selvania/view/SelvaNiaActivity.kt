/*
 * Hosts SelvaNiaFragment. onCreate resolves a module id, defaulting to "BILLING_LEVEL_PAY", and
 * passes it to onModuleSelected. openModule adds the fragment, with the extras as arguments, only
 * for that id.
 */
package com.pelnelio.scm.module.selvania.view

import android.os.Bundle
import app.click.BaseActivity
import navigation.ModuleHost
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import selvania.SelvaNiaFragment

class SelvaNiaActivity : BaseActivity(), ModuleHost {

    override fun openModule(moduleId: String, extras: Bundle?) {
        // Any other id is ignored, so the container stays empty.
        if (moduleId == "BILLING_LEVEL_PAY") {
            SessionUtils.Helpers.addFragment(
                supportFragmentManager, R.id.fragmentContainer,
                SelvaNiaFragment().apply {
                    extras?.let { arguments = it }
                },
                "SelvaNiaFragment",
                false, true
            )
        }
    }

    override fun onModuleStarted() {
    }

    override fun onModuleStopped() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.level_pay_activity)

        val defaultModule = "BILLING_LEVEL_PAY"
        // A missing key and missing extras both fall back to the same default, so a bare intent
        // still ends up with the level pay module.
        val moduleId = intent.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", defaultModule) ?: defaultModule
        onModuleSelected(moduleId, intent?.extras)
    }
}
