package com.pelnelio.scm.module.jalsafen.waystosavesubmodule.view

import android.os.Bundle
import app.click.BaseActivity
import app.util2.ModuleRouter
import app.util2.SessionUtils
import jalsafen.JalsaFenFragment
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

/**
 * Hosts the ways-to-save tabs: programs, rebates and tips (module WAYS_TO_SAVE). Any other module id a screen asks for is passed on to
 * ModuleRouter.launchModule.
 */
class JalsaFenTabActivity : BaseActivity(), ModuleHost {
    private var defaultModuleId = "WAYS_TO_SAVE"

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
            "WAYS_TO_SAVE" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer,
                JalsaFenFragment().apply { arguments = Bundle().apply { bundle?.let { putAll(it) } } },
                "JalsaFenFragment",
                false,
                true
            )
            else -> ModuleRouter.launchModule(this, moduleId, bundle)
        }
    }
}
