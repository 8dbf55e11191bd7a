package com.pelnelio.scm.module.login.view

import links.MenuItem

/**
 * Click handler of the pre-login service tiles: each tile asks LoginActivity for the feature of the
 * same name, which checks the pre-login configuration before opening it.
 */
class ModuleClickListener(private val activity: LoginActivity) : ModuleAdapter.ItemClickListener {

    override fun onItemClick(item: MenuItem?, position: Int) {
        val featureName = when (item?.key) {
            "START_SERVICE" -> "Start Service"
            "STOP_SERVICE" -> "Stop Service"
            "REGISTRATION" -> "Registration"
            "CHECK_OUTAGE" -> "Check Outage"
            "GUEST_PAY" -> "Guest Pay"
            else -> return
        }
        activity.onFeatureSelected(featureName)
    }
}
