/*
 * Opens the login help screen. createIntent builds an Intent that carries optional arguments, and
 * onCreate puts a LoginHelpFragment into fragmentContainer, passing those intent extras on as the
 * fragment's arguments.
 */
package com.pelnelio.scm.module.loginhelp.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.click.BaseActivity
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R

class LoginHelpActivity : BaseActivity() {

    companion object {
        /**
         * When arguments is null, the intent has no extras. A null activity is passed to the
         * Intent constructor unchanged.
         */
        fun createIntent(arguments: Bundle?, activity: Activity?): Intent {
            val intent = Intent(activity, LoginHelpActivity::class.java)
            arguments?.let { intent.putExtras(it) }
            return intent
        }
    }

    override fun onModuleDismissed() {
    }

    override fun onModuleRefresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_help)

        // The fragment is added on first create only; after a configuration change the
        // fragment manager restores it.
        if (savedInstanceState == null) {
            SessionUtils.Helpers.addFragment(
                supportFragmentManager, R.id.fragmentContainer,
                LoginHelpFragment().apply {
                    // Inside apply, intent refers to the activity's intent and arguments refers to
                    // the fragment's. With no extras, the fragment keeps its default arguments.
                    intent.extras?.let { arguments = it }
                },
                "LoginHelpFragment",
                false, false
            )
        }
    }
}
