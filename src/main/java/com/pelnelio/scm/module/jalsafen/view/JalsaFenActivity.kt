package com.pelnelio.scm.module.jalsafen.view

import android.os.Bundle
import app.click.BaseActivity
import app.util2.ModuleRouter
import app.util2.SessionUtils
import app.ui.jalsafen.InfoFragment
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

/**
 * Hosts the ways-to-save list (module WAYS_TO_SAVE_LIST), whose rows open the ways-to-save tabs and Green Button. Any other module id a screen asks for is passed on to
 * ModuleRouter.launchModule.
 */
class JalsaFenActivity : BaseActivity(), ModuleHost {
    private var defaultModuleId = "WAYS_TO_SAVE_LIST"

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
            "WAYS_TO_SAVE_LIST" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer,
                InfoFragment().apply { arguments = Bundle().apply { bundle?.let { putAll(it) } } },
                "InfoFragment",
                false,
                true
            )
            else -> ModuleRouter.launchModule(this, moduleId, bundle)
        }
    }
}
