/*
 * Hosts the billing screens. openModule maps a module id to a billing fragment, shows it in
 * R.id.fragmentContainer, and passes the caller's bundle on as arguments. Some ids share one
 * screen, five ids show PlaceholderFragment, and any id not matched is passed to
 * ModuleRouter.launchModule. createIntent stores the id under the module-id extra key, and
 * onCreate reads that key back to open the module once, on first creation.
 */
package com.pelnelio.scm.module.billing.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.click.BaseActivity
import app.click.PlaceholderFragment
import app.click.ToolbarData
import app.observers.AutoPayFragment
import app.observers.BillHistoryDetailFragment
import app.observers.EnrollAutoPayFragment
import app.observers.DorriNexEnrollFragment
import app.observers.DorriNexFragment2
import app.paperless.PaperlessBillingFragment
import app.util.ErrorHandler
import app.util2.ModuleRouter
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

class BillingActivity : BaseActivity(), ModuleHost {

    /**
     * Starts as BILLING and is replaced in onCreate by the intent's module id, so an intent
     * without that extra opens CurrentBillFragment.
     */
    var moduleId: String = "BILLING"

    /**
     * Each branch calls SessionUtils.addFragment with isAdd false and addToBackStack true, and
     * gives a tag string that names the fragment in the fragment manager.
     */
    override fun openModule(moduleId: String, bundleArgs: Bundle?) {
        when (moduleId) {
            "BILLING" -> {
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    CurrentBillFragment.newInstance(bundleArgs),
                    "CurrentBillFragment",
                    isAdd = false,
                    addToBackStack = true
                )
            }

            "BILLING_UTILITY_BILL" -> {
                // This builds the same CurrentBillFragment with the same tag as BILLING, so both
                // ids show one screen.
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    CurrentBillFragment.newInstance(bundleArgs),
                    "CurrentBillFragment",
                    isAdd = false,
                    addToBackStack = true
                )
            }

            "BILLING_HISTORY" -> {
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    BillingHistoryFragment().apply {
                        // The caller's bundle itself becomes the arguments, but only when it is
                        // non-null. With null bundleArgs, the fragment keeps null arguments.
                        bundleArgs?.let {
                            arguments = it
                        }
                    },
                    "BillingHistoryFragment",
                    isAdd = false,
                    addToBackStack = true
                )
            }

            "BILLING_HISTORY_DETAIL" -> {
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    BillHistoryDetailFragment().apply {
                        bundleArgs?.let {
                            arguments = it
                        }
                    },
                    "BillHistoryDetailFragments",
                    isAdd = false,
                    addToBackStack = true
                )
            }

            "BILLING_PAPERLESS" -> {
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    PaperlessBillingFragment().apply {
                        // These routes always set a new Bundle and copy the caller's entries into
                        // it with putAll. Arguments are therefore never null: null bundleArgs
                        // gives an empty Bundle. Adding or removing keys in one bundle does not
                        // change the other.
                        arguments = Bundle().also { b -> bundleArgs?.let(b::putAll) }
                    },
                    "PaperlessBillingFragment",
                    isAdd = false,
                    addToBackStack = true
                )
            }

            "ENROLL_PAPERLESS_BILLING" -> {
                // This route opens DorriNexEnrollFragment with the same tag as
                // "ENROLL_TEXT_TO_PAY", so both ids lead to the same screen.
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    DorriNexEnrollFragment().apply {
                        arguments = Bundle().also { b -> bundleArgs?.let(b::putAll) }
                    },
                    "EnrollDorriNexFragment",
                    isAdd = false,
                    addToBackStack = true
                )
            }

            "ENROLL_AUTO_PAY" -> {
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    EnrollAutoPayFragment().apply {
                        arguments = Bundle().also { b -> bundleArgs?.let(b::putAll) }
                    },
                    "EnrollAutoPayFragment",
                    isAdd = false,
                    addToBackStack = true
                )
            }

            "BILLING_AUTO_PAY" -> {
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    AutoPayFragment().apply {
                        arguments = Bundle().also { b -> bundleArgs?.let(b::putAll) }
                    },
                    "AutoPayFragment",
                    isAdd = false,
                    addToBackStack = true
                )
            }

            "ENROLL_TEXT_TO_PAY" -> {
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    DorriNexEnrollFragment().apply {
                        arguments = Bundle().also { b -> bundleArgs?.let(b::putAll) }
                    },
                    "EnrollDorriNexFragment",
                    isAdd = false,
                    addToBackStack = true
                )
            }

            "BILLING_TEXT_TO_PAY" -> {
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    DorriNexFragment2().apply {
                        arguments = Bundle().also { b -> bundleArgs?.let(b::putAll) }
                    },
                    "DorriNexFragment",
                    isAdd = false,
                    addToBackStack = true
                )
            }

            "PAY_BILL" -> {
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    PayBillFragment().apply {
                        bundleArgs?.let {
                            arguments = it
                        }
                    },
                    "PayBillFragment",
                    isAdd = false,
                    addToBackStack = true
                )
            }

            // Delegate placeholder-only routes to placeholder fragment
            "BILLING_QUERIES",
            "BILLING_SET_BILL_ALERTS",
            "BILLING_PAYMENT_LOCATION",
            "BILLING_BUDGET_MY_BILL",
            "BILLING_RATE_ANALYSIS" -> {
                // newInstance receives the matched module id, so whichever of the five ids was
                // requested reaches the fragment.
                SessionUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    PlaceholderFragment.newInstance(moduleId, bundleArgs),
                    "PlaceholderFragment",
                    isAdd = false,
                    addToBackStack = true
                )
            }

            else -> ModuleRouter.launchModule(this, moduleId, bundleArgs)
        }
    }

    override fun onModuleStarted() {
        // No action required
    }

    override fun onModuleStopped() {
        // No action required
    }


    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            moduleId: String,
            bundle: Bundle?
        ): Intent {
            // ErrorHandler.buildIntent receives the activity class, the extra key and moduleId;
            // onCreate reads the same key back.
            return ErrorHandler.buildIntent(context, BillingActivity::class.java, "com.pelnelio.scm.KEY_MODULE_ID", moduleId).apply {
                // putExtras runs after the id is stored. A bundle that carries its own
                // com.pelnelio.scm.KEY_MODULE_ID value therefore replaces the moduleId argument.
                bundle?.let { putExtras(it) }
            }
        }
    }

    /**
     * openModule runs only when savedInstanceState is null, so on recreation the fragment manager
     * restores the fragment that was shown. All intent extras, including the module-id key, are
     * passed on as bundleArgs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing)

        // Get moduleId from intent
        intent.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId)?.let {
            // getString falls back to the current value when the key is absent, and null extras
            // skip this block. In both cases moduleId stays BILLING.
            moduleId = it
        }

        // Open the appropriate module based on moduleId
        if (savedInstanceState == null) openModule(moduleId, intent?.extras)
    }

    /**
     * The toolbar title is the ML_BILLING_Navigation_BillDashboard string, whichever billing
     * module is open.
     */
    override fun getToolbarConfig(): ToolbarData = buildToolbar(SessionUtils.getStringRes(R.string.ML_BILLING_Navigation_BillDashboard))
}
