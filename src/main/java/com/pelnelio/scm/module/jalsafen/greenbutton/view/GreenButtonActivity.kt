package com.pelnelio.scm.module.jalsafen.greenbutton.view

import android.os.Bundle
import app.click.BaseActivity
import app.util2.ModuleRouter
import app.util2.SessionUtils
import greenbutton.GreenButtonFragment
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

/**
 * Hosts the Green Button tools (module GREEN_BUTTON). Any other module id a screen asks for is passed on to
 * ModuleRouter.launchModule.
 */
class GreenButtonActivity : BaseActivity(), ModuleHost {
    private var defaultModuleId = "GREEN_BUTTON"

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
            "GREEN_BUTTON" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer,
                GreenButtonFragment().apply { arguments = Bundle().apply { bundle?.let { putAll(it) } } },
                "GreenButtonFragment",
                false,
                true
            )
            else -> ModuleRouter.launchModule(this, moduleId, bundle)
        }
    }
}
