/*
 * Only supplies the screen; SingleModuleActivity does the hosting under key BILLING_PROGRAM.
 */
package com.pelnelio.scm.module.billingprogram.view

import app.click.SingleModuleActivity
import app.billing.BillingProgramsFragment

/** Hosts the billing programs list (module BILLING_PROGRAM). */
class BillingProgramActivity : SingleModuleActivity("BILLING_PROGRAM") {
    /**
     * A new fragment instance on each call.
     */
    override fun createScreen() = BillingProgramsFragment()
}
