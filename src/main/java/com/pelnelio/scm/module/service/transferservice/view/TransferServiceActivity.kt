/*
 * Runs the transfer-service flow. It hosts its screens in one fragment container and keeps a
 * ListBinding built on first use: recyclerList is cast to the ServiceState and title takes the
 * account's BP number. openModule switches screens by string id. After the mailing address is
 * parsed, a dialog asks whether the user owns or rents. Owners go to the owner-type screen, and
 * renters go through StartServiceActivity.startFlow with AccountHolderOptionListener, which later
 * calls submitService or opens the add-holder screen. initViewModels must run before
 * observeViewModels or submitService use the lateinit view model.
 */
package com.pelnelio.scm.module.service.transferservice.view

import app.account.AccountInfo
import android.os.Bundle
import app.util2.SharedAccountHolder
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.click.BaseActivity
import app.click.BaseFragment2
import app.layout.binding.ListBinding
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import com.pelnelio.scm.module.service.startservice.view.DepositRequiredFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceDateFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceQuestionnaireFragment
import com.pelnelio.scm.module.service.startservice.view.StartServiceActivity
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment2
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R
import review.AddressPickerDialog
import review.AddressPickerDialog.AddressOption
import review.AddressPickerDialog.OptionSelectionListener
import logging.ErrorLogger
import navigation.ModuleHost
import app.observers.DispatchingObserver2 as DispatchingObserver
import app.observers.DispatchingObserver2
import app.cache.PreferenceStore
import app.flags.ServiceState
import ui.stopservice.AccountListFragment
import text.StringUtils
import app.cache.tasks.LoadLoginUsersTask
import app.transfer.review.ServiceAccountAdapter
import app.transfer.review.TransferServiceReviewFragment
import app.startservice.TurnOnServiceFragment
import app.util2.LoadingDialog
import app.util2.ModuleResources
import app.util2.SessionUtils
import service.viewmodel.ServiceRequestViewModel
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class TransferServiceActivity() : BaseActivity(), ModuleHost, ServiceAccountAdapter, callback.ServiceCallbacks {

    /** The questionnaire is answered (and the user validated): its next step (ClickDispatcher 13) opens. */
    override fun navigateToEnvelopeSign() {
        // Takes the last ServiceQuestionnaireFragment in the activity's fragment list. If there is
        // none, nothing happens. requireView throws if that fragment currently has no view.
        supportFragmentManager.fragments.filterIsInstance<ServiceQuestionnaireFragment>().lastOrNull()
            ?.let { app.ui.click.ClickDispatcher(it, 13).onClick(it.requireView()) }
    }

    /**
     * Handled the same way as navigateToEnvelopeSign.
     */
    override fun validateStopTransferUser() = navigateToEnvelopeSign()
    /**
     * Set only in initViewModels, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * Null until the first getData call, then the single binding that every screen of this
     * activity shares.
     */
    private var listBinding: ListBinding? = null

    companion object {
        const val FIRST_INDEX = 0
    }

    override fun observeViewModels() {
        // DispatchingObserver is an import alias of DispatchingObserver2, so both observers below
        // are the same class. They are told apart only by the ids 10 and 13, and both use this
        // activity as the lifecycle owner.
        serviceViewModel.moveInEligibility.observe(
            this,
            DispatchingObserver(
                this,
                10
            )
        )
        // The messages stream is dispatched with id 13, the same number that
        // navigateToEnvelopeSign passes to ClickDispatcher.
        serviceViewModel.messages.observe(
            this,
            DispatchingObserver2(
                this,
                13
            )
        )
    }

    /**
     * Creates the ListBinding lazily and keeps it for the life of the activity. When the user is
     * logged in, title holds the BP number of the account cached in SharedAccountHolder.cachedAccount.
     */
    override fun getData(): ListBinding {
        if (listBinding == null) {
            listBinding = ListBinding()
            if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                val binding = listBinding!!
                // Reuses the account cached in SharedAccountHolder.cachedAccount when another screen has already set it, and
                // only loads the list otherwise.
                if (SharedAccountHolder.cachedAccount == null) {
                    // Load the logged-in accounts on a worker thread and prefer the default one
                    var accounts = ArrayList<AccountInfo>()
                    // The first getData call blocks on future.get below until LoadLoginUsersTask
                    // finishes. shutdown only stops the executor from taking new tasks once this
                    // one is done.
                    val executor = Executors.newSingleThreadExecutor()
                    val future = executor.submit(LoadLoginUsersTask)
                    executor.shutdown()
                    try {
                        // On interruption or failure the error is logged and the list stays empty,
                        // so SharedAccountHolder.cachedAccount ends up null.
                        accounts = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    var account: AccountInfo? = null
                    if (accounts.isNotEmpty()) {
                        // Example: for accounts [A, B] where only B is marked default, B is
                        // cached; if neither is marked default, A is cached.
                        account = accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
                    }
                    SharedAccountHolder.cachedAccount = account
                }
                // The title stays unset when login is flagged but no account was loaded.
                SharedAccountHolder.cachedAccount?.let { binding.title = it.bpNumber }
            }
        }
        // Not null here, because the block above fills the field whenever it was null.
        return listBinding!!
    }

    override fun initViewModels() {
        // ViewModelProvider keyed on this activity returns the same ServiceRequestViewModel each
        // time this activity is recreated, so state from a check still running is kept.
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    /**
     * Every case adds its fragment to R.id.fragmentContainer under a fixed tag and copies bundle
     * into the fragment's arguments only when bundle is non-null. There is no else branch, so
     * unknown ids do nothing. NEXT_OPEN_MODULE_ID requires a non-null bundle, because bundle!!
     * throws otherwise.
     */
    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "ADD_ADDITIONAL_ACCOUNT" -> {
                val fragment = AddAdditionalAccountHolderFragment()
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "AdditionalAccountHolderFragment",
                    false,
                    true
                )
            }

            "DEPOSIT_REQUIRED" -> {
                val fragment = DepositRequiredFragment()
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "DepositRequiredFragment",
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

            "START_SERVICE" -> {
                val fragment =
                    StartServiceFragment2()
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "ServiceSearchAddressFragment",
                    false,
                    true
                )
            }

            "SERVICE_OWNER_TYPE" -> {
                val fragment =
                    StartServiceFragment()
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "ServiceOwnerTypeFragment",
                    false,
                    true
                )
            }

            "NEXT_OPEN_MODULE_ID" -> {
                (getData().recyclerList as ServiceState).contract =
                    EditMailingAddressFragment.parseAddressFromBundle(bundle!!)
                // The owner/renter dialog is shown in the edit-address fragment's child manager
                // when that fragment is found. Otherwise it falls back to the activity's manager.
                val fragment = supportFragmentManager.findFragmentByTag("EditMailingAddressFragment")
                val dialogFragmentManager = fragment?.childFragmentManager
                    ?: supportFragmentManager
                // Reached after the parsed address has already been stored in
                // ServiceState.contract, so both branches below can rely on it.
                val listener = object : OptionSelectionListener {
                    override fun onOptionSelected(
                        option: AddressOption,
                        addressPickerDialog: DialogFragment
                    ) {
                        (getData().recyclerList as ServiceState).flagE =
                            StringUtils.equalsIgnoreCase(
                                option.value,
                                "HOME_OWNER", true
                            )
                        addressPickerDialog.dismiss()
                        // flagE is stored and the dialog is closed before routing, so the next
                        // screen already sees the owner choice. Values other than the two ids only
                        // close the dialog.
                        when (option.value) {
                            "HOME_OWNER" -> {
                                openModule(
                                    "SERVICE_OWNER_TYPE",
                                    StartServiceFragment.createArguments("TRANSFER_SERVICE")
                                )
                            }

                            "TENANT_OR_RENTAL" -> {
                                // The fragment manager is looked up again at click time rather
                                // than reusing dialogFragmentManager. The renter path then gets
                                // the yes/no account-holder question, answered through
                                // AccountHolderOptionListener.
                                StartServiceActivity.startFlow(
                                    this@TransferServiceActivity,
                                    this@TransferServiceActivity,
                                    SessionUtils.Helpers.findFragmentByTag(
                                        supportFragmentManager,
                                        "EditMailingAddressFragment"
                                    )?.childFragmentManager ?: supportFragmentManager,
                                    "START_SERVICE",
                                    AccountHolderOptionListener(this@TransferServiceActivity)
                                )
                            }
                        }
                    }
                }
                val title = ModuleResources.getModuleTitle("TRANSFER_SERVICE")
                // The options keep insertion order, owner first and renter second. Their values
                // are the exact ids the listener's when matches.
                val options = ArrayList<AddressOption>()
                options.add(
                    AddressOption(
                        "HOME_OWNER",
                        SessionUtils.Helpers.getStringResource(R.string.sdge_home_icon),
                        subtitle = SessionUtils.Helpers.getStringRes(R.string.ML_I_AM_THE_OWNWER)
                    )
                )
                options.add(
                    AddressOption(
                        "TENANT_OR_RENTAL",
                        SessionUtils.Helpers.getStringResource(R.string.sdge_icon_person),
                        subtitle = SessionUtils.Helpers.getStringRes(R.string.ML_TENANT_RENTER)
                    )
                )
                val builder = AddressPickerDialog.AddressPickerBuilder()
                builder.title = title
                builder.description =
                    SessionUtils.Helpers.getStringRes(R.string.ML_ARE_YOU_OWNER_OR_RENTAR)
                builder.options = options
                // The dialog is built with dismissible set to false.
                builder.dismissible = false
                builder.show(dialogFragmentManager, listener)
            }

            "TURN_ON_OPTIONS" -> {
                val fragment = TurnOnServiceFragment()
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "TurnOnFragment",
                    false,
                    true
                )
            }

            "TRANSFER_SERVICE_REVIEW" -> {
                val fragment = TransferServiceReviewFragment()
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "TransferServiceReviewFragment",
                    false,
                    true
                )
            }

            "SEVRICE_QUESTIONARE" -> {
                val fragment = ServiceQuestionnaireFragment()
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "ServiceDateFragment",
                    false,
                    true
                )
            }

            "SERVICE_DATE" -> {
                // The raw bundle, which may be null, goes straight to
                // ServiceDateFragment.createFragment instead of being copied into the arguments
                // here.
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
        }
    }


    /**
     * Unlike the stop-service activity, this one ignores intent extras and always starts at the
     * address list, with arguments built for TRANSFER_SERVICE.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        // Runs on every creation, including recreation, before any screen is opened.
        BaseFragment2.sEnabled = false
        if (savedInstanceState == null) {
            openModule(
                "STOP_SERVICE_ADDRESS",
                AccountListFragment.createArguments("TRANSFER_SERVICE")
            )
        }
    }

    /**
     * Shows the loading dialog and starts the move-in eligibility check. The result comes back
     * through the moveInEligibility observer with id 10.
     */
    fun submitService() {
        LoadingDialog.showLoading(this)
        // title must hold a String, which getData sets only when the user is logged in and an
        // account is cached; otherwise the cast throws. A null ServiceState.address sends an empty
        // premise.
        serviceViewModel.checkMoveInEligibility(
            getData().title as String,
            (getData().recyclerList as ServiceState).address?.premise ?: "",
            true
        )
    }
}
