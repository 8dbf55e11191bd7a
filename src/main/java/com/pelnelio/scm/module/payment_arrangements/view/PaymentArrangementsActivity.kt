/*
 * Shows one of three payment fragments in fragmentContainer, chosen by a module ID string.
 * onCreate reads the ID from the intent extras and passes it, with the whole extras bundle,
 * through showModule to openModule. openModule maps the ID to a fragment and a tag, attaches the
 * bundle as the fragment's arguments, and adds the fragment through FragmentUtils.
 */
package com.pelnelio.scm.module.payment_arrangements.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.click.BaseActivity
import app.installment.ui.PaymentArrangementsFragment
import app.installment.ui.PaymentExtensionFragment
import app.installment.ui.PaymentPlanFragment
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost
import app.util2.SessionUtils.Helpers as FragmentUtils

class PaymentArrangementsActivity : BaseActivity(), ModuleHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_arrangments)
        // A missing key and null extras both fall back to the same default, so the arrangements
        // fragment opens whenever no ID is given.
        showModule(intent.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", "BILLING_PAYMENT_ARRANGE_MENT") ?: "BILLING_PAYMENT_ARRANGE_MENT", intent?.extras)

    }

    /** openModule under the name onCreate calls. */
    fun showModule(moduleID: String, bundle: Bundle?) = openModule(moduleID, bundle)

    override fun openModule(moduleID: String, bundle: Bundle?) {
        val fragment: Fragment
        val tag: String
        // An unrecognised ID returns before anything is added, so the container stays empty.
        when (moduleID) {
            "BILLING_PAYMENT_PLAN" -> {
                fragment = PaymentPlanFragment()
                tag = "PaymentPlanFragment"
            }
            "BILLING_PAYMENT_ARRANGE_MENT" -> {
                fragment = PaymentArrangementsFragment()
                tag = "PaymentArrangementsFragment"
            }
            "BILLING_PAYMENT_EXTENSION" -> {
                fragment = PaymentExtensionFragment()
                tag = "PaymentExtensionFragment"
            }
            else -> return
        }

        // A null bundle leaves the fragment with no arguments set, rather than an empty bundle.
        bundle?.let { fragment.arguments = it }
        FragmentUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, fragment, tag, false, true)
    }

    override fun onModuleStarted() {

    }

    override fun onModuleStopped() {

    }

}
