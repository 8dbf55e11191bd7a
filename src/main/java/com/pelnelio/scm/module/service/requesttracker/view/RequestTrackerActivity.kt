/*
 * Hosts the request tracker screens. onCreate opens the module named in the intent extras.
 * openModule then puts either RequestTrackerFragment or ServiceDateFragment (imported as
 * EditServiceRequestFragment) into the fragment container, with the caller's bundle as arguments.
 * Any other id adds nothing.
 */
package com.pelnelio.scm.module.service.requesttracker.view

import android.os.Bundle
import app.click.BaseActivity
import app.requesttracker.RequestTrackerFragment
import app.requesttracker.ServiceDateFragment as EditServiceRequestFragment
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

class RequestTrackerActivity : BaseActivity(), ModuleHost{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_tracker)
        // Only a first creation adds a fragment. After recreation the fragment manager restores
        // its own fragments, so adding one again would stack a duplicate. Without extras the id
        // falls back to SERVICES, which no branch handles.
        if (savedInstanceState == null) {
            openModule(intent?.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", "REQUEST_TRACKER") ?: "SERVICES", intent?.extras)
        }

    }
    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "REQUEST_TRACKER" ->
                SessionUtils.Helpers.addFragment(supportFragmentManager, R.id.fragmentContainer,
                        RequestTrackerFragment().also { it.arguments =
                                bundle }, "RequestTrackerFragment", false, true)

            "EDIT_SERVICE_REQUEST" ->{
                SessionUtils.Helpers.addFragment(supportFragmentManager, R.id.fragmentContainer,
                        EditServiceRequestFragment().also { it.arguments =
                                bundle }, "EditServiceRequestFragment", false, true)
            }

        }
    }

    override fun initViewModels() {

    }

    override fun observeViewModels() {

    }
}
