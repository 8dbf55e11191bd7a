/*
 * Hosts the electric-vehicle screens in one activity and picks a fragment from a module id.
 * onCreate reads the id from the intent extras, defaulting to "ELECTRIC_VEHICLE", and passes it
 * with the extras to openModule. openModule sets a fragment, a tag and two flags for each id, then
 * makes a single SessionUtils.addFragment call. An unknown id goes to ModuleRouter.launchModule
 * and leaves fragment null, so nothing is added here.
 */
package com.pelnelio.scm.module.electric_vehicle.view

import android.os.Bundle

import androidx.fragment.app.Fragment

import app.click.BaseActivity
import app.click.ToolbarData
import app.electricvehicle.ElectricVehicleFragment2
import app.electricvehicle.EVChargingStationsFragment
import app.electricvehicle.VehicleDetailFragment

import com.pelnelio.sdgeemr.R

import navigation.ModuleHost

import app.util2.ModuleRouter
import app.util2.SessionUtils

class EVActivity : BaseActivity(), ModuleHost {
    private var defaultModuleId = "ELECTRIC_VEHICLE"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        intent.extras?.apply {
            defaultModuleId = getString("com.pelnelio.scm.KEY_MODULE_ID", defaultModuleId)
        }
        openModule(defaultModuleId, intent?.extras)
    }

    override fun getToolbarConfig(): ToolbarData {
        return buildToolbar(SessionUtils.getStringResource(R.string.ML_DASHBOARD_Lbl_ElectricVehicle))
    }

    override fun onModuleStarted() {
    }

    override fun onModuleStopped() {
    }

    override fun openModule(moduleId: String, data: Bundle?) {
        val fm = supportFragmentManager
        // These locals start with the values the root screen uses: both flags false and an empty
        // tag. The empty tag is never passed on, because the tag is used only when a fragment was
        // set.
        var fragment: Fragment? = null
        var fragmentTag = ""
        var addToBackStack = false
        var allowAdd = false
        when (moduleId) {
            "ELECTRIC_VEHICLE" -> {
                fragmentTag = "ElectricVehicleFragment"
                fragment = ElectricVehicleFragment2().apply {
                    // A fresh Bundle is always set, so the root screen gets empty arguments rather
                    // than null when no data is passed.
                    arguments = Bundle().apply {
                        data?.let { putAll(it) }
                    }
                }
            }
            "ELECTRIC_VEHICLE_DETAIL" -> {
                fragmentTag = "ElectricVehicleDetailFragment"
                // The three sub-screens pass true for both flags, while the root screen passes
                // false for both.
                addToBackStack = true
                allowAdd = true
                fragment = VehicleDetailFragment().apply {
                    if (data != null) {
                        arguments = data
                    }
                }
            }

            "EV_CHARGING_STATION" -> {
                fragmentTag = "EVChargingStationsFragment"
                addToBackStack = true
                allowAdd = true
                fragment = EVChargingStationsFragment().apply {
                    // The caller's Bundle is used directly, so these arguments may be null.
                    arguments = data
                }
            }
            "EV_CHARGING_STATION_DETAIL" -> {
                fragmentTag = "ChargingStationDetailFragment"
                addToBackStack = true
                allowAdd = true

                fragment = ChargingStationDetailFragment.newInstance().apply {
                    // With null data the detail fragment has no location or stations, so it shows
                    // no marker and only the time-to-reach row.
                    arguments = data
                }
            }

            else -> ModuleRouter.launchModule(this, moduleId, data)
        }
        // fragment is null only after the else branch, which has already handed the id to
        // ModuleRouter.
        if (fragment != null) {
            SessionUtils.addFragment(
                fm,
                R.id.fragmentContainer,
                fragment,
                fragmentTag,
                addToBackStack,
                allowAdd
            )
        }
    }
}
