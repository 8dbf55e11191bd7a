package com.pelnelio.scm.module.contact_support.view

import android.os.Bundle
import app.click.BaseActivity
import app.util2.ModuleRouter
import app.util2.SessionUtils
import app.support.ContactSupportFragment
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

/**
 * Hosts the contact and support screen (module CONTACT_SUPPORT). Any other module id a screen asks for is passed on to
 * ModuleRouter.launchModule.
 */
class ContactSupportActivity : BaseActivity(), ModuleHost {
    private var defaultModuleId = "CONTACT_SUPPORT"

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
            "CONTACT_SUPPORT" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer,
                ContactSupportFragment().apply { arguments = Bundle().apply { bundle?.let { putAll(it) } } },
                "ContactSupportFragment",
                false,
                true
            )
            else -> ModuleRouter.launchModule(this, moduleId, bundle)
        }
    }
}
