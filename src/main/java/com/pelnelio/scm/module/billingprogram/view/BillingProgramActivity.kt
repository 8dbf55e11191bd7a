package com.pelnelio.scm.module.billingprogram.view

import android.os.Bundle
import app.click.BaseActivity
import app.util2.ModuleRouter
import app.util2.SessionUtils
import app.billing.BillingProgramsFragment
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

/**
 * Hosts the billing programs list (module BILLING_PROGRAM). Any other module id a screen asks for is passed on to
 * ModuleRouter.launchModule.
 */
class BillingProgramActivity : BaseActivity(), ModuleHost {
    private var defaultModuleId = "BILLING_PROGRAM"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        intent.extras?.apply {
            defaultModuleId = getString("com.pelnelio.scm.KEY_MODULE_ID", defaultModuleId)
        }
        openModule(defaultModuleId, intent?.extras)
    }

    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "BILLING_PROGRAM" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer,
                BillingProgramsFragment().apply { arguments = Bundle().apply { bundle?.let { putAll(it) } } },
                "BillingProgramsFragment",
                false,
                true
            )
            else -> ModuleRouter.launchModule(this, moduleId, bundle)
        }
    }
}
