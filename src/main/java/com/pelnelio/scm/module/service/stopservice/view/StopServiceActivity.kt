/*
 * Hosts the stop-service flow in one fragment container and serves as both its ModuleHost and its
 * StopServiceDataProvider. Screens call openModule with a string id. Each known id swaps in the
 * matching fragment, and any other id goes to ModuleRouter. getData builds one ContractRecord on
 * first use and then shares it with every caller. When the user is logged in, that first call also
 * fills the record's name from the cached account, loading the account list if no account is
 * cached yet. The mailing-address step writes the parsed address into that record before it opens
 * the review screen.
 */
package com.pelnelio.scm.module.service.stopservice.view

import app.account.AccountInfo
import android.os.Bundle
import app.util2.SharedAccountHolder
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
import app.cache.PreferenceStore
import app.account4.ContractRecord
import ui.stopservice.AccountListFragment
import stopservice.StopServiceDataProvider
import ui.stopservice.StopServiceReviewFragment
import app.cache.tasks.LoadLoginUsersTask
import app.util2.ModuleRouter
import app.util2.SessionUtils
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class StopServiceActivity : BaseActivity(), ModuleHost, StopServiceDataProvider {
    /**
     * Null until the first getData call, then the single record that every later getData call
     * returns.
     */
    private var contractRecord: ContractRecord? = null

    /**
     * Creates the ContractRecord lazily on first call, and every later call returns that same
     * instance. When the user is logged in, the record takes its bpNumber from the account cached
     * in SharedAccountHolder.cachedAccount.
     */
    override fun getData(): ContractRecord {
        if (contractRecord == null) {
            contractRecord = ContractRecord()
            if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                val record = contractRecord!!
                // SharedAccountHolder.cachedAccount is shared with other activities, so the account list is loaded only when no
                // earlier screen has already chosen an account.
                if (SharedAccountHolder.cachedAccount == null) {
                    // Load the logged-in accounts on a worker thread and prefer the default one
                    var accounts = ArrayList<AccountInfo>()
                    // A fresh single-thread executor runs LoadLoginUsersTask, and future.get below
                    // blocks the calling thread until the task ends, so the first getData call
                    // waits for the whole load.
                    val executor = Executors.newSingleThreadExecutor()
                    val future = executor.submit(LoadLoginUsersTask)
                    // shutdown lets the task already submitted run to the end but accepts no new
                    // ones, so the executor's thread stops once the load is done.
                    executor.shutdown()
                    try {
                        // If the load is interrupted or throws, the error is logged and accounts
                        // stays empty, so SharedAccountHolder.cachedAccount is set to null.
                        accounts = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    var account: AccountInfo? = null
                    if (accounts.isNotEmpty()) {
                        // Example: for accounts [A, B] where only B has isDefaultAccount set, B is
                        // chosen; if neither is flagged, the first entry, A, is chosen.
                        account = accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
                    }
                    SharedAccountHolder.cachedAccount = account
                }
                // Leaves the name unset when login is flagged but no account was loaded,
                // because SharedAccountHolder.cachedAccount is null at that point.
                SharedAccountHolder.cachedAccount?.let { record.name = it.bpNumber }
            }
        }
        // Not null here, because the block above assigns the field whenever it was null.
        return contractRecord!!
    }

    /**
     * Both are empty because this activity creates and observes no view models of its own.
     */
    override fun initViewModels() {}
    override fun observeViewModels() {}
    /**
     * Every case below adds its fragment to R.id.fragmentContainer under a fixed tag. A case
     * copies bundle into the fragment's arguments only when bundle is non-null. Ids with no case
     * here go to ModuleRouter.launchModule with this activity as the host.
     */
    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "REG_TFA_SEND_VERIFICATION_CODE" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    TfaSendVerificationCodeFragment.newInstance(bundle),
                    "TwoFactorAuthenticationSendCodeFragment",
                    false,
                    true
                )
            }

            "REG_TFA_VERIFY_CODE" -> {
                SessionUtils.Helpers.addFragment(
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
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                // This is the only case in this activity that passes false as the last addFragment
                // argument.
                SessionUtils.Helpers.addFragment(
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
                SessionUtils.Helpers.addFragment(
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
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "StopServiceAddressFragment",
                    false,
                    true
                )
            }

            "NEXT_OPEN_MODULE_ID" -> {
                // Requires a non-null bundle, because bundle!! throws otherwise. The parsed
                // address is stored on the shared ContractRecord, which getData creates here if no
                // screen has asked for it yet.
                getData().mailingAccount =
                    EditMailingAddressFragment.parseAddressFromBundle(bundle!!)
                // Calls openModule again, so the review screen is added through the
                // STOP_SERVICE_REVIEW case with arguments built for STOP_SERVICE.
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
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "StopServiceReviewFragment",
                    false,
                    true
                )
            }

            "SERVICE_DATE" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    ServiceDateFragment.createFragment(bundle),
                    "ServiceDateFragment",
                    false,
                    true
                )
            }

            "EDIT_MAILING_ADDRESS" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    EditMailingAddressFragment.newInstance(bundle),
                    "EditMailingAddressFragment",
                    false,
                    true
                )
            }

            else -> ModuleRouter.launchModule(
                this,
                moduleId,
                bundle
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        // Example: with no extras, or with extras that lack com.pelnelio.scm.KEY_MODULE_ID,
        // moduleId stays STOP_SERVICE_FIND_ACCOUNT; if that key holds SERVICE_DATE, the date
        // screen opens first.
        var moduleId = "STOP_SERVICE_FIND_ACCOUNT"
        moduleId =
            intent.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId) ?: moduleId
        // On recreation the fragment manager restores the fragments it held, so opening the first
        // module again would add a second copy of that screen.
        if (savedInstanceState == null) {
            openModule(moduleId, intent?.extras)
        }
    }
}
