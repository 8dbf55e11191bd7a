/*
 * Hosts the notification preference screen. onCreate sets the layout and, only when the launching
 * intent carries the module id extra, passes that id and the intent extras to openModule.
 * openModule reacts only to "NOTIFICATION_PREFF". It adds a NotificationPreferenceFragment to the
 * fragment container without animation or back stack entry. Any other id is ignored.
 */
package com.pelnelio.scm.module.notificationpreff.view

import android.os.Bundle
import app.click.BaseActivity
import app.notification.preferences.NotificationPreferenceFragment
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

class NotificationfPreffActivity : BaseActivity(), ModuleHost {

    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "NOTIFICATION_PREFF" -> {
                SessionUtils.addFragment(
                    supportFragmentManager, R.id.fragmentContainer, NotificationPreferenceFragment()
                        .apply {
                            // A null bundle leaves the fragment's arguments untouched instead of
                            // clearing them.
                            if (bundle != null) {
                                arguments = bundle
                            }
                        }, "NotificationPreffFragment",
                    showAnimation = false,
                    addToBackStack = false
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_preff)
        // Without the extra nothing is added, so the container stays empty.
        intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID")?.let { openModule(it, intent.extras) }
    }

    override fun onModuleStarted() {

    }

    override fun onModuleStopped() {

    }
}
