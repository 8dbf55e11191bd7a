package com.pelnelio.scm.module.service.stopservice.view

import app.account.AccountInfo
import android.os.Bundle
import androidx.biometric.z
import app.click.BaseActivity
import com.pelnelio.scm.module.registration.view.RegistrationFragment
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import com.pelnelio.scm.module.registration.view.TfaSendVerificationCodeFragment
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceDateFragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R
import logging.ErrorLogger
import navigation.ModuleHost
import prefs.PreferenceStore
import stopdata.ContractRecord
import ui.stopservice.AccountListFragment
import stopservice.StopServiceDataProvider
import ui.stopservice.StopServiceReviewFragment
import app.cache.tasks.LoadLoginUsersTask
import app.util2.ModuleRouter
import app.util2.SessionUtils
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * Hosts the stop-service flow: each module id maps to a fragment in R.id.fragmentContainer, and
 * ids it does not handle go to ModuleRouter.
 */
class StopServiceActivity : BaseActivity(), ModuleHost, StopServiceDataProvider {
    private var contractRecord: ContractRecord? = null

    /**
     * Creates the ContractRecord lazily on first call, and every later call returns that same
     * instance. When the user is logged in, the record takes its bpNumber from the account cached
     * in z.k.
     */
    override fun getData(): ContractRecord {
        if (contractRecord == null) {
            contractRecord = ContractRecord()
            if (PreferenceStore.getBoolean("com.pelnelio.scm.is_login")) {
                val record = contractRecord!!
                // z.k is shared with other activities, so the account list is loaded only when no
                // earlier screen has already chosen an account.
                if (z.k == null) {
                    // Load the logged-in accounts on a worker thread and prefer the default one
                    var accounts = ArrayList<AccountInfo>()
                    val executor = Executors.newSingleThreadExecutor()
                    // future.get() below blocks the calling thread until LoadLoginUsersTask
                    // finishes. Because getData runs on the UI thread, the UI waits for that load.
                    val future = executor.submit(LoadLoginUsersTask)
                    // shutdown() stops the executor from taking new work but lets the submitted
                    // task run to the end, so the one worker thread can exit afterwards.
                    executor.shutdown()
                    try {
                        // If the load is interrupted or throws, the error is logged and accounts
                        // stays empty, so z.k is set to null.
                        accounts = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.logException(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.logException(e)
                    }
                    var account: AccountInfo? = null
                    if (accounts.isNotEmpty()) {
                        // The account flagged as default wins. If none is flagged, the first
                        // account in the list is used. Example: [A, B(default)] picks B and [A, B]
                        // picks A.
                        account = accounts.firstOrNull { it.isDefault() } ?: accounts[0]
                    }
                    z.k = account
                }
                // Throws a NullPointerException when login is flagged but no account was loaded,
                // because z.k is null at that point.
                record.bpNumber = z.k!!.getBpNumber()
            }
        }
        return contractRecord!!
    }

    override fun initViewModel() {}
    override fun setUpObservers() {}
    /**
     * Module ids are matched exactly. Each branch adds its fragment under a fixed tag, and later
     * lookups depend on those tags.
     */
    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "REG_TFA_SEND_VERIFICATION_CODE" -> {
                SessionUtils.helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    TfaSendVerificationCodeFragment.newInstance(bundle),
                    "TwoFactorAuthenticationSendCodeFragment",
                    false,
                    true
                )
            }

            "REG_TFA_VERIFY_CODE" -> {
                SessionUtils.helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    TfaVerifyCodeFragment.newInstance(bundle),
                    "TwoFactorAuthenticationVerifyCode",
                    false,
                    true
                )
            }

            "STOP_SERVICE_FIND_ACCOUNT" -> {
                val fragment =
                    RegistrationStep1Fragment()
                // A null bundle leaves the fragment's arguments unset instead of giving it an
                // empty Bundle.
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                // This is the only branch that passes false as the last flag, which separates the
                // first step of the flow from the rest.
                SessionUtils.helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "RegistrationStep1Fragment",
                    false,
                    false
                )
            }

            "STOP_SERVICE_MULTIPLE_ACCOUNT" -> {
                val fragment =
                    RegistrationFragment()
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                SessionUtils.helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "RegistrationStep2Fragment",
                    false,
                    true
                )
            }

            "STOP_SERVICE_ADDRESS" -> {
                val fragment =
                    AccountListFragment()
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                SessionUtils.helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "StopServiceAddressFragment",
                    false,
                    true
                )
            }

            "NEXT_OPEN_MODULE_ID" -> {
                // Needs a non-null bundle. The parsed address is stored on the shared
                // ContractRecord before the review screen reads it.
                getData().address =
                    EditMailingAddressFragment.parseAddressFromBundle(bundle!!)
                // The call recurses into this method, which opens the review screen for the
                // stop-service flow.
                openModule(
                    "STOP_SERVICE_REVIEW",
                    StopServiceReviewFragment.createArguments("STOP_SERVICE")
                )
            }

            "STOP_SERVICE_REVIEW" -> {
                val fragment = StopServiceReviewFragment()
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                SessionUtils.helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "StopServiceReviewFragment",
                    false,
                    true
                )
            }

            "SERVICE_DATE" -> {
                SessionUtils.helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    ServiceDateFragment.newInstance(bundle),
                    "ServiceDateFragment",
                    false,
                    true
                )
            }

            "EDIT_MAILING_ADDRESS" -> {
                SessionUtils.helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    EditMailingAddressFragment.newInstance(bundle),
                    "EditMailingAddressFragment",
                    false,
                    true
                )
            }

            else -> ModuleRouter.instance.launchModule(
                this,
                moduleId,
                bundle
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        // Defaults to the find-account step when the intent has no extras or no module id.
        var moduleId = "STOP_SERVICE_FIND_ACCOUNT"
        moduleId =
            intent.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId) ?: moduleId
        // The whole intent extras bundle, including the module id key, is passed to the first
        // fragment.
        openModule(moduleId, intent?.extras)
    }
}
