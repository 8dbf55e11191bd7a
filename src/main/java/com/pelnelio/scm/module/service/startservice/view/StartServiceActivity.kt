/*
 * Runs the start-service flow in one activity that swaps fragments into a common container by
 * module id. Ids it does not know go to ModuleRouter. All screens share one ServiceState, which
 * getData creates lazily and pre-fills from the active account when logged in. After an edited
 * address returns through onActivityResult, an owner-or-tenant picker chooses the branch. Owners
 * go to the owner-type screen. Tenants go through startFlow, which either asks about additional
 * account holders or opens the information screen. Declining a holder calls submitService, whose
 * eligibility result arrives through the moveInEligibility observer.
 */
package com.pelnelio.scm.module.service.startservice.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.click.BaseActivity
import app.click.BaseFragment2
import app.dialogs.ServiceDialogs
import app.flags.ServiceState
import app.observers.ResultObserver
import app.startservice.CreateOnlineAccountFragment
import app.startservice.ServiceRequestHolder
import app.startservice.StartServiceFragment as StartServiceReviewFragment
import app.startservice.TurnOnServiceFragment
import app.ui.click.SwitchObserver
import app.util2.LoadingDialog
import app.util2.ModuleResources
import app.util2.ModuleRouter
import app.util2.SessionHolder
import app.util2.SessionUtils
import app.account.AccountInfo
import com.pelnelio.scm.module.registration.view.TfaSendVerificationCodeFragment
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost
import app.cache.PreferenceStore
import review.AddressPickerDialog
import review.AddressPickerDialog.AddressOption
import review.AddressPickerDialog.OptionSelectionListener
import service.viewmodel.ServiceRequestViewModel
import java.util.ArrayList

class StartServiceActivity : BaseActivity(), ModuleHost,ServiceRequestHolder, callback.ServiceCallbacks {

    /** The questionnaire is answered (and the user validated): its next step (ClickDispatcher 13) opens. */
    override fun navigateToEnvelopeSign() {
        // Uses the last questionnaire fragment in the manager's list. When none is attached the
        // call does nothing, and requireView throws if that fragment has no view yet.
        supportFragmentManager.fragments.filterIsInstance<ServiceQuestionnaireFragment>().lastOrNull()
            ?.let { app.ui.click.ClickDispatcher(it, 13).onClick(it.requireView()) }
    }

    /**
     * Performs exactly the same step as navigateToEnvelopeSign.
     */
    override fun validateStopTransferUser() = navigateToEnvelopeSign()

    companion object{
        const val FIRST_INDEX = 0

        // Branches on the stored login flag. When it is true, the additional-account-holder
        // confirmation dialog is shown through fM with the title of the openFragmentFor module,
        // and fM and listener must be non-null or the !! throws. Otherwise the information screen
        // opens on moduleHost with openFragmentFor stored under OPEN_FRAGMENT_FOR, and a null host
        // makes that a no-op.
        fun startFlow(
            activity: Activity,
            moduleHost: ModuleHost?,
            fM: FragmentManager?,
            openFragmentFor: String,
            listener:OptionSelectionListener?
        ) {
            if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                ServiceDialogs.createConfirmWantAdditionalAccountHolderDialog(
                    activity, fM!!, listener!!,ModuleResources.getModuleTitle(openFragmentFor))
            }else{
                val bundle = Bundle().apply {
                    putString("OPEN_FRAGMENT_FOR",openFragmentFor)
                }
                moduleHost?.openModule("YOUR_INFORMATION",bundle)
            }
        }
    }
    lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * The explicit JVM getter name keeps this property's generated getter from clashing with the
     * getData() override below. Callers should use getData(), which never returns null.
     */
    @get:JvmName("getDataOrNull")
    var data: ServiceState? = null


    /**
     * Handles the answer to the additional-account-holder dialog. It holds the activity so it can
     * write to the shared state and drive navigation.
     */
    class AccountHolderOptionListener(val activity: StartServiceActivity) : OptionSelectionListener {
        override fun onOptionSelected(optionItem: AddressOption, dialogFragment: DialogFragment) {
            dialogFragment.dismiss()
            val optionSelected = optionItem.value
            // flagF compares the value case-insensitively, while the when below matches exact
            // strings, so only the exact values trigger navigation.
            activity.getData().flagF = optionSelected.equals("WANT_TO_ADD_ACCOUNT_HOLDER_YES",true)
            when(optionSelected){
                "WANT_TO_ADD_ACCOUNT_HOLDER_YES" -> {
                    // YES adds the holder screen, built with START_SERVICE and a null second
                    // argument. NO skips that screen and submits the request at once.
                    activity.openModule("ADD_ADDITIONAL_ACCOUNT",AddAdditionalAccountHolderFragment.newInstance("START_SERVICE",null))
                }
                "WANT_TO_ADD_ACCOUNT_HOLDER_NO" -> {
                    activity.submitService()
                }
            }
        }
    }

    /**
     * serviceViewModel must already be set by initViewModels, since reading an unset lateinit
     * property throws. Both observers follow this activity's lifecycle.
     */
    override fun observeViewModels() {
        serviceViewModel.moveInEligibility.observe(this, ResultObserver(this, 7))
        serviceViewModel.messages.observe(this,SwitchObserver(this, 5))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        // This is a static field, so clearing it here, before the first fragment is added, also
        // holds beyond this activity.
        BaseFragment2.sEnabled = false
        // Defaults to START_SERVICE both when the key is missing and when there are no extras.
        openModule(intent?.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID","START_SERVICE") ?: "START_SERVICE", intent?.extras)
    }

    /**
     * Creates the shared state on first use only, so every screen reads and writes the same
     * instance for the life of this activity object. For a logged-in user, the account's bpNumber
     * goes into notes, which submitService later sends to the eligibility check.
     */
    override fun getData(): ServiceState {

        if (data == null) {
            data= ServiceState()
            if (SessionHolder.isLoggedIn()) {
                 data?.notes = SessionHolder.activeAccount.bpNumber
                 data?.userName = SessionHolder.activeAccount.userName
            }
        }
        return data!!
    }

    override fun initViewModels() {
        serviceViewModel = ViewModelProvider(this)[ServiceRequestViewModel::class.java]
    }

    /**
     * Each known id adds a new fragment under a fixed tag, with the bundle as its arguments.
     * Several tags differ from the class name: START_SERVICE is tagged
     * ServiceSearchAddressFragment, and SEVRICE_QUESTIONARE shares the ServiceDateFragment tag
     * with SERVICE_DATE. Tag lookups must therefore use these strings.
     */
    override fun openModule(moduleId: String, bundle: Bundle?) {
        when (moduleId) {
            "START_SERVICE" ->
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer, StartServiceFragment2().also {
                        it.arguments = bundle
                    },
                    "ServiceSearchAddressFragment", false, true
                )

            "SERVICE_OWNER_TYPE" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager, R.id.fragmentContainer,
                    StartServiceFragment().also { it.arguments = bundle },
                    "ServiceOwnerTypeFragment", false, true
                )
            }

            "START_SERVICE_REVIEW" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager, R.id.fragmentContainer,
                    StartServiceReviewFragment().also { it.arguments = bundle },
                    "StartServiceReviewFragment", false, true
                )
            }

            "REG_TFA_VERIFY_CODE" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager, R.id.fragmentContainer,
                    TfaVerifyCodeFragment.newInstance(bundle),
                    "TwoFactorAuthenticationVerifyCode", false, true
                )
            }

            "SERVICE_CREATE_ONLINE_ACCOUNT" -> {
                SessionUtils.Helpers.addFragment(supportFragmentManager,R.id.fragmentContainer,
                    CreateOnlineAccountFragment().also { it.arguments =
                            bundle }, "ServiceCreateOnLineAccountFragment", false, true)
            }

            "REG_TFA_SEND_VERIFICATION_CODE" -> {
                SessionUtils.Helpers.addFragment(
                    supportFragmentManager, R.id.fragmentContainer,
                    TfaSendVerificationCodeFragment.newInstance(bundle),
                    "TwoFactorAuthenticationSendCodeFragment", false, true
                )
            }
            "EDIT_MAILING_ADDRESS" -> {
                SessionUtils.Helpers.addFragment(supportFragmentManager, R.id.fragmentContainer,
                    EditMailingAddressFragment.newInstance(bundle),
                    "EditMailingAddressFragment", false, true)


            }
            "SEVRICE_QUESTIONARE" ->{
                SessionUtils.Helpers.addFragment(supportFragmentManager,R.id.fragmentContainer,
                    ServiceQuestionnaireFragment().also { it.arguments =bundle }, "ServiceDateFragment", false, true)

            }

            "SERVICE_DATE" ->{
                SessionUtils.Helpers.addFragment(supportFragmentManager,R.id.fragmentContainer,
                    ServiceDateFragment.createFragment(bundle), "ServiceDateFragment", false, true)

            }

            "TURN_ON_OPTIONS" ->{
                SessionUtils.Helpers.addFragment(supportFragmentManager,R.id.fragmentContainer,
                    TurnOnServiceFragment().also { it.arguments =bundle },  "TurnOnFragment", false, true)

            }
            "ADD_ADDITIONAL_ACCOUNT" ->{
                SessionUtils.Helpers.addFragment(supportFragmentManager,R.id.fragmentContainer,
                    AddAdditionalAccountHolderFragment().also { it.arguments =bundle }, "AdditionalAccountHolderFragment", false, true)

            }

            "YOUR_INFORMATION" -> {
                SessionUtils.Helpers.addFragment(supportFragmentManager,R.id.fragmentContainer,
                    ServiceYourInformationFragment().also { it.arguments =bundle }, "ServiceYourInformationFragment", false, true)

            }

            "DEPOSIT_REQUIRED" ->{
                SessionUtils.Helpers.addFragment(supportFragmentManager,R.id.fragmentContainer,
                    DepositRequiredFragment().also { it.arguments =bundle }, "DepositRequiredFragment", false, true)

            }

            "NEXT_OPEN_MODULE_ID" -> {
                // This id expects the bundle built in onActivityResult, and a null bundle throws
                // here. The parsed address is stored as the shared state's contract before the
                // user makes any choice.
                getData().contract = EditMailingAddressFragment.parseAddressFromBundle(bundle!!)

                val fm = supportFragmentManager
                // The picker is shown in the child manager of the mailing-address fragment when
                // that fragment is present, and otherwise in the activity's own manager.
                val cfm =
                    fm.findFragmentByTag("EditMailingAddressFragment")?.childFragmentManager
                        ?: fm
                val listener = object : OptionSelectionListener {
                    override fun onOptionSelected(
                        optionItem: AddressOption, dialogFragment: DialogFragment
                    ) {
                        // flagE is true only for the owner answer (compared case-insensitively)
                        // and false for tenant, so each pick overwrites it.
                        getData().flagE = optionItem.value.equals(
                            "HOME_OWNER",true)
                        dialogFragment.dismiss()
                        val optionSelected = optionItem.value
                        when (optionSelected) {
                            "HOME_OWNER" -> {
                                // Owners skip the account-holder question and go to the owner-type
                                // screen, with arguments built for START_SERVICE.
                                openModule("SERVICE_OWNER_TYPE",
                                    StartServiceFragment.createArguments("START_SERVICE"))
                            }
                            "TENANT_OR_RENTAL" -> {
                                val fm = supportFragmentManager
                                val cfm =
                                    SessionUtils.Helpers.findFragmentByTag(fm, "EditMailingAddressFragment")?.childFragmentManager
                                        ?: supportFragmentManager
                                // Tenants go through startFlow. When the stored login flag is set,
                                // they see the additional-holder question, which
                                // AccountHolderOptionListener answers. Otherwise the information
                                // screen opens with START_SERVICE as OPEN_FRAGMENT_FOR.
                                StartServiceActivity.startFlow(
                                    this@StartServiceActivity,
                                    this@StartServiceActivity,
                                    cfm,
                                    "START_SERVICE",
                                    AccountHolderOptionListener(this@StartServiceActivity)
                                )
                            }
                        }
                    }
                }

                // Ask whether the user owns or rents the selected address
                val title = ModuleResources.getModuleTitle("START_SERVICE")
                val options = ArrayList<AddressOption>()
                options.add(AddressOption("HOME_OWNER", SessionUtils.Helpers.getStringResource(R.string.sdge_home_icon),
                    subtitle = SessionUtils.Helpers.getStringRes(R.string.ML_I_AM_THE_OWNWER)))
                options.add(AddressOption("TENANT_OR_RENTAL", SessionUtils.Helpers.getStringResource(R.string.sdge_icon_person),
                    subtitle = SessionUtils.Helpers.getStringRes(R.string.ML_TENANT_RENTER)))
                val builder = AddressPickerDialog.AddressPickerBuilder()
                builder.title = title
                builder.description = SessionUtils.Helpers.getStringRes(R.string.ML_ARE_YOU_OWNER_OR_RENTAR)
                builder.options = options
                // The picker cannot be dismissed, so the flow continues only through one of the
                // two options.
                builder.dismissible = false
                builder.show(cfm, listener)
            }

            else -> {
                // Ids not handled here are handed to ModuleRouter with the same bundle.
                ModuleRouter.launchModule(this, moduleId, bundle)
            }
        }
    }

    /**
     * Shows the loading dialog and starts the eligibility check. The result comes through the
     * moveInEligibility observer, not as a return value. A missing address or premise sends an
     * empty premise id.
     */
    fun submitService(){
        LoadingDialog.showLoading(this)
        val notes = getData().notes
        val premiseId = getData().address?.premise?:""
        serviceViewModel.checkMoveInEligibility(notes,premiseId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 1001 the returned address becomes JSON under data, as in the Power Your
        // Drive host. Here, though, it is routed to NEXT_OPEN_MODULE_ID, which parses it from the
        // bundle and shows the owner-or-tenant picker.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            val address:AccountInfo? = data?.let { EditMailingAddressFragment.parseAddressFromIntent(it) }
            address?.let {
                val bundle = Bundle().apply { putString("data", SessionUtils.Helpers.toJson(it)) }
                openModule("NEXT_OPEN_MODULE_ID", bundle)
            }
        }

    }
}
