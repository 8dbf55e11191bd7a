/*
 * Hosts the smart-home screens. On creation it inflates the layout, and the module id carried by
 * the launching intent selects one of three fragments through openModule. Each fragment receives
 * the given bundle as its arguments when one is present.
 */
package com.pelnelio.scm.module.smart_home.view

import android.os.Bundle
import app.click.BaseActivity
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost
import app.smarthome.ui.ThermostatFragment

class SmartHomeActivity : BaseActivity(), ModuleHost {
    override fun onBecomeVisible() {}
    override fun onBecomeHidden() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_home)

        // There is no fallback id, so without this extra no fragment is added and the container
        // stays empty.
        intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID")?.let { moduleId ->
            openModule(moduleId, intent?.extras)
        }
    }

    override fun openModule(moduleId: String, bundle: Bundle?) {
        // Unmatched ids add nothing. The branches differ only in fragment class, tag and the last
        // addFragment flag, which is false for the thermostat home and true for the add and select
        // screens.
        when (moduleId) {
            "SMART_HOME" -> {
                // From onCreate, the bundle is the whole intent extras, so the fragment's
                // arguments also contain the module id key.
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    ThermostatFragment().apply { bundle?.let { arguments = it } },
                    "SmartHomeFragment", false, false
                )
            }
            "ADD_THERMOSTAT_DEVICE" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    AddThermostatFragment().apply { bundle?.let { arguments = it } },
                    "AddThermostatDeviceFragment", false, true
                )
            }
            "SELECT_THERMOSTAT" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    SelectThermostatFragment().apply { bundle?.let { arguments = it } },
                    "SelectThermostatFragment", false, true
                )
            }
        }
    }
}
