package com.pelnelio.scm.module.jalsafen.han.view

import android.os.Bundle
import app.click.BaseActivity
import app.util2.ModuleRouter
import app.util2.SessionUtils
import app.han.HanFragment
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

/**
 * Hosts the home area network device screen (module PROVISION_DEPROISION_HAN). Any other module id a screen asks for is passed on to
 * ModuleRouter.launchModule.
 */
class HANActivity : BaseActivity(), ModuleHost {
    private var defaultModuleId = "PROVISION_DEPROISION_HAN"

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
            "PROVISION_DEPROISION_HAN" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer,
                HanFragment().apply { arguments = Bundle().apply { bundle?.let { putAll(it) } } },
                "HanFragment",
                false,
                true
            )
            else -> ModuleRouter.launchModule(this, moduleId, bundle)
        }
    }
}
