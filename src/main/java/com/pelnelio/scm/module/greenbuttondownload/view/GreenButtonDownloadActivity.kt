/*
 * Hosts the green button download screen. onCreate reads a module id from the intent extras and
 * passes it, with all extras, to openModule. openModule adds the download fragment into
 * fragmentContainer only for "GREEN_BUTTOON_DOWNLOAD"; any other id adds nothing.
 */
package com.pelnelio.scm.module.greenbuttondownload.view

import android.os.Bundle

import app.click.BaseActivity
import app.greenbutton.download.GreenButtonDownloadFragment
import navigation.ModuleHost
import app.util2.SessionUtils

import com.pelnelio.sdgeemr.R

class GreenButtonDownloadActivity :
    BaseActivity(),
    ModuleHost {
    override fun onModuleStarted() {
        // No-op
    }

    override fun onModuleStopped() {
        // No-op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        // A missing extras bundle and a missing key both fall back to the same id, spelled exactly
        // as the branch in openModule.
        val moduleId =
            intent.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", "GREEN_BUTTOON_DOWNLOAD")
                ?: "GREEN_BUTTOON_DOWNLOAD"
        val bundle = intent?.extras
        openModule(moduleId, bundle)
    }

    override fun openModule(
        moduleId: String,
        bundle: Bundle?,
    ) {
        when (moduleId) {
            "GREEN_BUTTOON_DOWNLOAD" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    GreenButtonDownloadFragment().apply {
                        // A null bundle leaves the fragment's arguments unset rather than empty.
                        if (bundle != null) {
                            arguments = bundle
                        }
                    },
                    "GreenButtonDownloadFragment",
                    false,
                    true,
                )
            }
        }
    }
}
