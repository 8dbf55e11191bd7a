/*
 * Maps a tapped pre-login tile's key to an action. Three keys become a feature name handed to
 * LoginActivity, and two start a screen directly. An unknown key or a null item does nothing.
 */
package com.pelnelio.scm.module.login.view

import app.util2.ModuleRouter
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import links.AppConstants
import links.MenuItem

/**
 * Click handler of the pre-login service tiles: the service and registration tiles ask LoginActivity
 * for the feature of the same name, which checks the pre-login configuration before opening it;
 * Check Outage opens the outage module, and Guest Pay logs the pre-login Paymentus interaction
 * (LoginActivity.logPreloginPayment) and opens the Paymentus page in the in-app browser.
 */
class ModuleClickListener(private val activity: LoginActivity) : ModuleAdapter.ItemClickListener {

    override fun onItemClick(item: MenuItem?, position: Int) {
        // The CHECK_OUTAGE and GUEST_PAY branches return from the function, so only the three
        // named features reach onFeatureSelected.
        val featureName = when (item?.key) {
            "START_SERVICE" -> "Start Service"
            "STOP_SERVICE" -> "Stop Service"
            "REGISTRATION" -> "Registration"
            "CHECK_OUTAGE" -> return ModuleRouter.launchModule(activity, "OUTAGE", null)
            "GUEST_PAY" -> {
                // The interaction is logged before the browser opens.
                activity.logPreloginPayment(0)
                return SCMBrowserActivity.launch(activity, AppConstants.paymentusUrl, activity.getLocalizedString(R.string.ML_GUEST_PAY), "")
            }
            else -> return
        }
        activity.onFeatureSelected(featureName)
    }
}
