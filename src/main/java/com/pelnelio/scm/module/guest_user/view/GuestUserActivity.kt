/*
 * Hosts the guest-user screens. onCreate takes a module id from the intent extras, defaulting to
 * "GUEST_USER", and openModule either adds GuestUserFragment or InviteUserFragment into
 * fragmentContainer or hands any other id to ModuleRouter. The toolbar title is the same
 * invite-guest text whichever module is shown.
 */
package com.pelnelio.scm.module.guest_user.view

import android.os.Bundle

import app.click.BaseActivity
import app.inviteuser.GuestUserFragment
import app.inviteuser.InviteUserFragment
import navigation.ModuleHost
import app.util2.SessionUtils
import app.click.ToolbarData

import com.pelnelio.sdgeemr.R

class GuestUserActivity : BaseActivity(), ModuleHost {
    /**
     * Overwritten from the extras in onCreate, and kept when the key is absent because it is
     * passed as the default.
     */
    private var defaultModuleId: String = "GUEST_USER"

    override fun onModuleStarted() {
        // No-op
    }

    override fun onModuleStopped() {
        // No-op
    }

    override fun getToolbarConfig(): ToolbarData? {
        val title = SessionUtils.Helpers.getStringRes(R.string.ML_MYACCOUNT_InviteGuestUser)
        return buildToolbar(title)
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // Both the lookup and openModule read the same intent extras, so the chosen id travels
        // inside the bundle too.
        intent.extras?.let { defaultModuleId = it.getString("com.pelnelio.scm.KEY_MODULE_ID", defaultModuleId) }
        openModule(defaultModuleId, intent?.extras)
    }

    override fun openModule(
        moduleId: String,
        bundle: Bundle?,
    ) {
        val fm = supportFragmentManager
        when (moduleId) {
            "GUEST_USER" -> {
                SessionUtils.Helpers.addFragment(
                    fm,
                    R.id.fragmentContainer,
                    GuestUserFragment().apply {
                        // A fresh Bundle receives the extras' mappings, so the fragment gets
                        // non-null, possibly empty arguments even when bundle is null.
                        val args = Bundle()
                        bundle?.let { args.putAll(it) }
                        arguments = args
                    },
                    "GuestUserFragment",
                    false,
                    false,
                )
            }
            "GUEST_USER_INVITE" -> {
                // Uses true for both trailing addFragment flags, where the GUEST_USER branch
                // passes false for both.
                SessionUtils.Helpers.addFragment(
                    fm,
                    R.id.fragmentContainer,
                    InviteUserFragment().apply {
                        val args = Bundle()
                        bundle?.let { args.putAll(it) }
                        arguments = args
                    },
                    "InviteUserFragment",
                    true,
                    true,
                )
            }
            else -> {
                // Ids not handled here go to ModuleRouter with the same bundle, and nothing is
                // added to this activity's container.
                app.util2.ModuleRouter.launchModule(this, moduleId, bundle)
            }
        }
    }
}
