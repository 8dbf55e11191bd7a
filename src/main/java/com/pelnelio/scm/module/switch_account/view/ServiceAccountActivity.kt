/*
 * Hosts the service-account screens in a single fragment container and serves as their ModuleHost,
 * so fragments change screens by calling openModule with a module id and a bundle. createIntent
 * stores the requested module id in the intent along with any extra bundle. onCreate opens that
 * module and falls back to the accounts list when no id is present. Module start and stop
 * callbacks do nothing here.
 */
package com.pelnelio.scm.module.switch_account.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.pelnelio.sdgeemr.R

import switch_account.callbacks.ServiceAddressFragment

import app.click.BaseActivity
import app.util2.SessionUtils
import navigation.ModuleHost

class ServiceAccountActivity : BaseActivity(), ModuleHost {

    override fun onModuleStarted() {}

    override fun onModuleStopped() {
    }

    companion object {
        @JvmStatic
        fun createIntent(
            bundle: Bundle?,
            accountDataString: String?,
            packageContext: Context
        ): Intent {
            return Intent(packageContext, ServiceAccountActivity::class.java).apply {
                putExtra("com.pelnelio.scm.KEY_MODULE_ID", accountDataString)

                // A null bundle is skipped. If the bundle also holds the module-id key, its value
                // overwrites the one put just above.
                bundle?.let { putExtras(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_account)
        // The extras passed on still include the module-id entry.
        openModule(
            intent?.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID") ?: "SERVICE_ACCOUNTS",
            intent.extras
        )
    }

    override fun openModule(moduleId: String, bundle: Bundle?) {
        // An id that matches no branch adds no fragment.
        when (moduleId) {
            "SERVICE_ACCOUNTS" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    ServiceAddressFragment().apply {
                        // Arguments are set only when a bundle is given, so a null bundle leaves
                        // the fragment with no arguments.
                        if (bundle != null) {
                            arguments = bundle
                        }
                    },
                    "ServiceAccountsFragment",
                    false,
                    false
                )
            }

            "SERVICE_ACCOUNT_DETAIL" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    ServiceAccountDetailFragment().apply { arguments = bundle },
                    "ServiceAccountDetailFragment",
                    false,
                    true
                )
            }

            "EDIT_MAILING_ADDRESS" -> {
                // newInstance receives the bundle built in EditAccountActionHandler, which holds
                // the account data and the address list as JSON.
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    EditMailingAddressFragment.newInstance(bundle),
                    "EditMailingAddressFragment",
                    false,
                    true
                )
            }
        }
    }
}
