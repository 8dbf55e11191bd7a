/*
 * Hosts the app settings module. On first creation, it reads a module id from the launching
 * intent. For APP_SETTING, it shows AppSettingsFragment with the intent extras as arguments. Any
 * other id, or a missing extra, leaves the container empty.
 */
package com.pelnelio.scm.module.appsettings.view

import android.os.Bundle
import app.click.BaseActivity
import app.click.ToolbarData
import app.settings2.AppSettingsFragment
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

class AppSettingsActivity : BaseActivity(), ModuleHost {

    override fun openModule(moduleId: String, bundleArgs: Bundle?) {
        when (moduleId) {
            "APP_SETTING" -> {
                SessionUtils.addFragment(
                    supportFragmentManager, R.id.fragmentContainer,
                    AppSettingsFragment().apply {
                        // Arguments are set only when extras exist; otherwise the fragment has
                        // null arguments.
                        bundleArgs?.let {
                            arguments = it
                        }
                    }, "AppSettingsFragment", false, true)
            }
        }
    }

    override fun onModuleStarted() {
        // No action required
    }

    override fun onModuleStopped() {
        // No action required
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        // Skipping this on recreation stops a second fragment from being added over the one the
        // fragment manager restores.
        if (savedInstanceState == null) intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID")?.let { moduleId ->
            openModule(moduleId, intent.extras)
        }
    }

    override fun getToolbarConfig(): ToolbarData = buildToolbar(SessionUtils.getStringRes(R.string.ML_Notification_lbl_Inbox))
}
