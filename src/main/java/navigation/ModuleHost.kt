/*
 * Every navigation name in this interface ends in openModule, the one method a host must
 * implement; the aliases pass the module id and bundle through unchanged. The two Power Your Drive
 * helpers build the call themselves. One packs IS_BUSINESS and CUSTOMER_VALUE into a new Bundle
 * for REVIEW_PYD, and the other opens SITE_ACCESS_CODE with no bundle. The lifecycle, visibility
 * and data hooks default to doing nothing.
 */
package navigation

import android.os.Bundle

/**
 * A screen host (activity, or a fragment holding tabs) that fragments ask to open another module
 * by its id.
 */
interface ModuleHost {
    fun openModule(moduleId: String, bundle: Bundle?)

    /** openModule under the names the pricing-plan enrol click and the thermostat picker call. */
    fun publish(moduleId: String, bundle: Bundle?) = openModule(moduleId, bundle)

    fun onAction(moduleId: String, bundle: Bundle?) = openModule(moduleId, bundle)

    /** openModule under the name the Green Button tool list calls. */
    fun send(moduleId: String, bundle: Bundle?) = openModule(moduleId, bundle)

    /** openModule under the name the e-mail verification branch calls. */
    fun navigate(moduleId: String, bundle: Bundle?) = openModule(moduleId, bundle)

    /** openModule under the name several screens and dispatchers call. */
    fun navigateTo(moduleId: String, bundle: Bundle?) = openModule(moduleId, bundle)

    fun onModuleStarted() {}

    fun onModuleStopped() {}

    /** The host's screen became visible or hidden; hosts that care override these. */
    fun onBecomeVisible() {}

    fun onBecomeHidden() {}

    /**
     * Power Your Drive: the customer type (business or residential) or the site access code is
     * chosen; on to the review of the customer's details, which gets both as arguments.
     */
    fun navigateToConfirmCustomerFragment(isBusiness: Boolean, value: String) {
        // For example, navigateToConfirmCustomerFragment(false, "A1") opens REVIEW_PYD with
        // IS_BUSINESS false and CUSTOMER_VALUE "A1"; value holds whichever of the two choices was
        // made.
        openModule("REVIEW_PYD", Bundle().apply {
            putBoolean("IS_BUSINESS", isBusiness)
            putString("CUSTOMER_VALUE", value)
        })
    }

    /** Power Your Drive: the e-mail address is verified; on to entering the site access code. */
    fun onAddSiteAccessFragment() {
        openModule("SITE_ACCESS_CODE", null)
    }

    /**
     * Has no default behaviour, and nothing in this interface calls it.
     */
    fun onResumeData() {}

    /**
     * Request tracker: the service addresses whose requests are to be listed were loaded; hosts
     * that list requests per address override this.
     */
    fun onLoadRequests(requests: List<app.flags.ServiceAddress>) {}
}
