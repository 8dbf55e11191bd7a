/*
 * Hosts the profile screens. onCreate reads a module id from the intent and opens it only if one
 * is present. openModule maps "MY_PROFILE" and "DELETE_PROFILE" to their fragments and gives each
 * the extras as its arguments.
 */
package com.pelnelio.scm.module.my_profile.view

import android.os.Bundle
import app.click.BaseActivity
import app.deleteprofile.DeleteProfileFragment
import app.deleteprofile.MyProfileFragment
import navigation.ModuleHost
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R

class MyProfileActivity : BaseActivity(), ModuleHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)

        // Resolve module and open it
        val moduleId = intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID")
        // This activity has no default: without the key, no fragment is added.
        moduleId?.let { openModule(it, intent.extras) }
    }

    override fun openModule(moduleId: String, extras: android.os.Bundle?) {
        // Any other id is ignored.
        when (moduleId) {
            "MY_PROFILE" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager, R.id.fragmentContainer, MyProfileFragment().apply { extras?.let { arguments = it } },
                    "MyProfileFragment", false, true
                )
            }
            "DELETE_PROFILE" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager, R.id.fragmentContainer, DeleteProfileFragment().apply { extras?.let { arguments = it } },
                    "DeleteMyProfileFragment", false, true
                )
            }
        }
    }

    override fun onModuleStarted() {
    }

    override fun onModuleStopped() {

    }
}
