/*
 * Hosts one of two pricing-plan screens in a single fragment container, chosen by a module id from
 * the launching intent. onCreate reads the id and hands the full extras to openModule, which sets
 * them as the chosen fragment's arguments and adds it through SessionUtils.addFragment; an
 * unrecognised id adds nothing.
 */
package com.pelnelio.scm.module.bririren.view

import android.os.Bundle
import app.click.BaseActivity
import app.enrollment.EnrollPricingPlanFragment
import app.enrollment.PricingPlanFragment
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

class PricingPlanActivity : BaseActivity(), ModuleHost {
    override fun onModuleStarted() {

    }

    override fun onModuleStopped() {
    }

    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "BILLING_PRICING_PLAN" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer, PricingPlanFragment().apply {
                    bundle?.let {
                        arguments = bundle
                    }
                }, "PricingPlanFragment", false, true
            )
            "ENROLL_PRICING_PLAN" -> SessionUtils.addFragment(
                supportFragmentManager,
                R.id.fragmentContainer, EnrollPricingPlanFragment().apply {
                    bundle?.let {
                        arguments = bundle
                    }
                }, "EnrollPricingPlanFragment", false, true
            )
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pricing_plan_activity)
        // The default "BILLING_PRICING_PLAN" applies twice: getString covers an absent key and the
        // elvis covers null extras, so the billing screen opens when no id is given.
        openModule(
            intent.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", "BILLING_PRICING_PLAN")?: "BILLING_PRICING_PLAN",
            intent?.extras
        )
    }
}
