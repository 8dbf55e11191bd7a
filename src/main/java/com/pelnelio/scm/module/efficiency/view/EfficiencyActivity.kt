/*
 * Hosts the efficiency and paperless-billing screens in one activity and picks a fragment from a
 * module id. onCreate reads the id from the launching intent, falling back to "EFFICIENCY", and
 * hands it to openModule together with the intent's extras. openModule adds the matching fragment
 * to R.id.fragmentContainer through SessionUtils.addFragment, and any id it does not know is
 * passed on to ModuleRouter.launchModule.
 */
package com.pelnelio.scm.module.efficiency.view

import android.os.Bundle

import app.click.BaseActivity
import app.click.ToolbarData
import app.paperless.EfficiencyFragment
import app.paperless.EnrollPaperlessFragment
import app.paperless.PaperlessBillingFragment

import com.pelnelio.sdgeemr.R

import navigation.ModuleHost

import app.util2.ModuleRouter
import app.util2.SessionUtils

class EfficiencyActivity : BaseActivity(), ModuleHost {
    /**
     * Overwritten in onCreate when the intent carries a module id, and read only at start-up.
     */
    private var defaultModuleId = "EFFICIENCY"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // getString with a default keeps "EFFICIENCY" when the key is absent, so a launch with
        // extras but no id still opens the efficiency screen. The full extras, module-id key
        // included, become the fragment's data.
        intent.extras?.apply {
            defaultModuleId = getString("com.pelnelio.scm.KEY_MODULE_ID", defaultModuleId)
        }
        openModule(defaultModuleId, intent?.extras)
    }

    override fun getToolbarConfig(): ToolbarData {
        return buildToolbar(SessionUtils.getStringResource(R.string.ML_DASHBOARD_Anchor_Efficiency))
    }

    override fun onModuleStarted() {
    }

    override fun onModuleStopped() {
    }

    override fun openModule(moduleId: String, data: Bundle?) {
        val fragmentManager = supportFragmentManager
        when (moduleId) {
            "BILLING_PAPERLESS" -> {
                SessionUtils.addFragment(
                    fragmentManager,
                    R.id.fragmentContainer,
                    PaperlessBillingFragment().apply {
                        // A fresh Bundle is always set, so this fragment gets empty arguments
                        // rather than null when no data is passed. The enroll branch below does
                        // the same.
                        arguments = Bundle().apply {
                            data?.let { putAll(it) }
                        }
                    },
                    "PaperlessBillingFragment",
                    false,
                    true
                )
            }
            "EFFICIENCY" -> {
                SessionUtils.addFragment(
                    fragmentManager,
                    R.id.fragmentContainer,
                    EfficiencyFragment().apply {
                        // Unlike the paperless branches, the caller's Bundle itself becomes the
                        // arguments, and the arguments stay null when data is null.
                        if (data != null) {
                            arguments = data
                        }
                    },
                    "EfficiencyFragment",
                    false,
                    true
                )
            }

            "ENROLL_PAPERLESS_BILLING" -> {
                SessionUtils.addFragment(
                    fragmentManager,
                    R.id.fragmentContainer,
                    EnrollPaperlessFragment().apply {
                        arguments = Bundle().apply {
                            data?.let { putAll(it) }
                        }
                    },
                    "EnrollPaperlessBillingFragment",
                    false,
                    true
                )
            }
            else -> ModuleRouter.launchModule(this, moduleId, data)
        }
    }
}
