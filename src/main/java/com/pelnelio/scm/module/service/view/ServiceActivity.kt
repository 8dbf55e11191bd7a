/*
 * Hosts the services screen. On creation it inflates the layout and reads a module id from the
 * launching intent. It then routes that id through openModule, which places a ServicesFragment
 * into the fragment container.
 */
package com.pelnelio.scm.module.service.view

import android.os.Bundle
import app.click.BaseActivity
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost
import services.ui.ServicesFragment

class ServiceActivity : BaseActivity(), ModuleHost {
    override fun onBecomeVisible() {}
    override fun onBecomeHidden() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service)

        // Bundle.getString returns "SERVICES" when the key is missing or null, and the elvis
        // covers an intent with no extras, so a bare launch still opens the services fragment.
        val moduleId = intent.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", "SERVICES") ?: "SERVICES"
        openModule(moduleId, intent?.extras)
    }

    override fun openModule(moduleId: String, bundle: Bundle?) {
        // Only "SERVICES" is handled; any other id adds nothing and leaves the container as the
        // layout defines it.
        when (moduleId) {
            "SERVICES" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    ServicesFragment().apply { bundle?.let { arguments = it } },
                    "ServiceFragment", false, true
                )
            }
        }
    }
}
