/*
 * Shows a transaction-result screen. createIntent copies the caller's bundle into the launch
 * intent, and onCreate passes those same extras as arguments to a TransactionResultFragment placed
 * in the fragment container. Back navigation, back press and timeout are overridden with empty
 * bodies, so none of them does anything in this class.
 */
package com.pelnelio.scm.module.success.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.pelnelio.sdgeemr.R

import app.click.BaseActivity
import app.transactionresult.TransactionResultFragment
import app.util2.PhoneFormatter
import app.util2.SessionUtils

class SuccessActivity : BaseActivity() {

    override fun onNavigateBack() {}
    companion object {
        @JvmStatic
        fun createIntent(packageContext: Context, bundle: Bundle?): Intent {
            return Intent(packageContext, SuccessActivity::class.java).apply {
                putExtras(bundle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success)
        SessionUtils.Helpers.addFragment(
            supportFragmentManager,
            R.id.fragmentContainer,
            TransactionResultFragment().apply { arguments = intent.extras },
            "SuccessFragment",
            false,
            false
        )

    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the toolbar-coloured status bar is set again each time the
        // screen returns to the foreground.
        PhoneFormatter.applyStatusBarStyle(
            this,
            R.color.toolbar_background_color,
            null
        )    }

    override fun onBackPressed() {
    }

    override fun onTimeout() {
    }
}
