/*
 * Routes outage module ids to screens inside one fragment container. onCreate sets the layout and
 * opens the id from the intent's module id extra, falling back to "OUTAGE" when it is absent, with
 * the intent extras as the bundle. Each known id builds its fragment with the bundle as arguments
 * and adds it through SessionUtils.addFragment. Any other id is handed to
 * ModuleRouter.launchModule with this activity.
 */
package com.pelnelio.scm.module.outage.view

import android.os.Bundle
import app.click.BaseActivity
import app.draletro.FilterDialog
import app.draletro.ReportOutageFragment
import app.outage.OutageFragment
import app.util2.ModuleRouter
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

class OutageActivity : BaseActivity(), ModuleHost {

    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "OUTAGE" -> {
                SessionUtils.addFragment(
                    supportFragmentManager, R.id.fragmentContainer, OutageFragment().apply {
                        // Unlike the notification screen, arguments are assigned even when bundle
                        // is null.
                        arguments = bundle
                    }, "OutageFragment",
                    false,
                    false
                )
            }
            "OUTAGE_REPORT_CHOOSE_ADDRESS" -> {
                // The address choice is built by FilterDialog.newInstance from the bundle and a
                // null second argument, instead of by setting arguments directly.
                SessionUtils.addFragment(
                    supportFragmentManager, R.id.fragmentContainer,
                    FilterDialog.newInstance(bundle, null),
                    "ReportOutageChooseAddressFragment",
                    false,
                    true
                )
            }
            "OUTAGE_DETAIL" -> {
                // Fragments such as OutageItemClickListener reach this branch through openModule,
                // with a bundle built by OutageDetailFragment.createArguments.
                SessionUtils.addFragment(
                    supportFragmentManager, R.id.fragmentContainer,
                    OutageDetailFragment()
                        .apply {
                            arguments = bundle
                        },
                    "OutageDetailFragment",
                    true,
                    true
                )
            }
            "OUTAGE_REPORT" -> {
                // Named flags put the report form on the back stack, so Back pops it instead of
                // leaving the activity.
                SessionUtils.addFragment(
                    supportFragmentManager, R.id.fragmentContainer, ReportOutageFragment()
                        .apply {
                            arguments = bundle
                        }, "ReportOutageFragment",
                    addToBackStack = true,
                    isAdd = true
                )
            }
            else -> ModuleRouter.launchModule(this, moduleId, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outage)
        openModule(intent?.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID") ?: "OUTAGE", intent.extras)
    }

    override fun onModuleStarted() {

    }

    override fun onModuleStopped() {

    }
}
