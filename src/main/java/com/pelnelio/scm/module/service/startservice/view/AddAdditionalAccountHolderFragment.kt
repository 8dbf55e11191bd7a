/*
 * Collects a co-applicant's name, SSN, email, three phone numbers and relationship, then submits
 * them through ServiceRequestViewModel for a start or a transfer of service. onAttach picks up the
 * host activity's data sources, and onViewCreated reads the mode and optional contact JSON from
 * the arguments and builds one TextFieldBuilder per input. That must happen before
 * buildCoApplicant, which dereferences every builder with !!. On Next, the field checks run, then
 * submitSearchAndValidate builds a CoApplicant. It stores the CoApplicant in the host's data and
 * passes it to the view model. Results come back through the three LiveData observers registered
 * in observeViewModel.
 */
package com.pelnelio.scm.module.service.startservice.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.flags.CoApplicant
import app.flags.ContactInfo
import app.flags.ServiceState
import app.greenbutton.download.FragmentObserver
import app.layout.binding.AddAdditionalAccountHolderBinding
import app.observers.ChangeObserver
import app.observers.OutageDataObserver as LiveDataObserver2
import app.selection.ListItem
import app.selection.TextOptionItem
import app.startservice.AccountNumberValidator
import app.startservice.RoutingNumberValidator
import app.startservice.ServiceLocationFragment
import app.startservice.ServiceRequestHolder
import app.startservice.TenDigitAccountValidator
import app.startservice.TenDigitPhoneValidator
import app.startservice.TenDigitRoutingValidator
import text.StringUtils
import app.transfer.review.ServiceAccountAdapter
import app.util2.ModuleResources
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import com.google.gson.Gson
import com.pelnelio.sdgeemr.R
import service.viewmodel.ServiceRequestViewModel
import textinput.TextFieldBuilder
import validation.EmailRule
import validation.RequiredFieldRule

class AddAdditionalAccountHolderFragment : BaseFragment2() {

    private lateinit var binding: AddAdditionalAccountHolderBinding
    lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * Set in onAttach only when the host activity implements ServiceRequestHolder; while null, the
     * START_SERVICE branches pass null data or skip storing the co-applicant.
     */
    var serviceDataSource: ServiceRequestHolder? = null
    /**
     * Set in onAttach only when the host implements ServiceAccountAdapter; the TRANSFER_SERVICE
     * branches read its recyclerList as a ServiceState.
     */
    var transferDataSource: ServiceAccountAdapter? = null
    /**
     * Decoded in onViewCreated from the NEW_USER_DETAIL_KEY argument; stays null when that
     * argument is missing, empty or not parsable, and is passed to submitSearchAndCreateBp as it
     * is.
     */
    var newUserDetail: ContactInfo? = null
    /**
     * Compared case-insensitively with START_SERVICE and TRANSFER_SERVICE; for any other value
     * buildCoApplicant stores the co-applicant nowhere and the submit methods make no view model
     * call.
     */
    var openFragmentFor = ""

    /**
     * All nine builders stay null until onViewCreated runs with a non-null activity.
     */
    private var firstNameValidator: TextFieldBuilder? = null
    private var lastNameValidator: TextFieldBuilder? = null
    var ssnValidator: TextFieldBuilder? = null
    var retypeSsnValidator: TextFieldBuilder? = null
    private var emailValidator: TextFieldBuilder? = null
    var mobilePhoneValidator: TextFieldBuilder? = null
    var homePhoneValidator: TextFieldBuilder? = null
    var workPhoneValidator: TextFieldBuilder? = null
    var relationValidator: TextFieldBuilder? = null
    // The nine fields under the names app.observers.ClickDispatcher 19 validates them by: the
    // screen has SSN, retyped SSN and work phone where that branch names ID number, date of birth
    // and middle name.
    val firstNameInput: TextFieldBuilder? get() = firstNameValidator
    val middleNameInput: TextFieldBuilder? get() = workPhoneValidator
    val lastNameInput: TextFieldBuilder? get() = lastNameValidator
    val dateOfBirthInput: TextFieldBuilder? get() = retypeSsnValidator
    val emailInput: TextFieldBuilder? get() = emailValidator
    val primaryPhoneInput: TextFieldBuilder? get() = mobilePhoneValidator
    val alternatePhoneInput: TextFieldBuilder? get() = homePhoneValidator
    val relationshipInput: TextFieldBuilder? get() = relationValidator
    val idNumberInput: TextFieldBuilder? get() = ssnValidator
    private var relationOptions: ArrayList<ListItem>? = null
    /** relationOptions under the name the dispatcher's relation picker branch reads. */
    val optionItems: ArrayList<ListItem>? get() = relationOptions
    var selectedRelation: ListItem? = null

    companion object {
        /**
         * Returns only the arguments Bundle, not a fragment. For example,
         * newInstance("TRANSFER_SERVICE", null) yields a bundle holding just OPEN_FRAGMENT_FOR, so
         * newUserDetail later decodes to null.
         */
        fun newInstance(moduleId: String, newUserDetail: ContactInfo?): Bundle {
            return Bundle().apply {
                putString("OPEN_FRAGMENT_FOR", moduleId)
                if (newUserDetail != null)
                    putString(
                        "NEW_USER_DETAIL_KEY",
                        SessionUtils.Helpers.toJson(newUserDetail)
                    )
            }
        }
    }

    override fun buildHeader(): ToolbarData =
        buildCenterToolbar(ModuleResources.getModuleTitle(this.openFragmentFor))

    override fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so it is not shared with
        // the activity or other fragments.
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun observeViewModel() {
        // The fragment itself is the lifecycle owner, so these observers stay registered until the
        // fragment, not just its view, is destroyed.
        serviceViewModel.bpSearchResults.observe(this, ChangeObserver(this, 6))
        serviceViewModel.moveInEligibility.observe(this, FragmentObserver(this, 4))
        serviceViewModel.messages.observe(this, LiveDataObserver2(this, 5))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AddAdditionalAccountHolderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The null check keeps the five relation options (ids "1" to "5") from being added twice
        // when the view is recreated on the same fragment instance.
        if (this.relationOptions == null) {
            this.relationOptions = ArrayList<ListItem>().apply {
                add(TextOptionItem("1", getLocalizedString(R.string.ML_DOMESTIC_PARTNER), null))
            }
            relationOptions?.add(TextOptionItem("2", getLocalizedString(R.string.ML_PARTNER), null))
            relationOptions?.add(TextOptionItem("3", getLocalizedString(R.string.ML_ROOMMATE), null))
            relationOptions?.add(TextOptionItem("4", getLocalizedString(R.string.ML_SPOUSE), null))
            relationOptions?.add(TextOptionItem("5", getLocalizedString(R.string.ML_EX_SPOUSE), null))
        }
        val newUserDetailJson = arguments?.getString("NEW_USER_DETAIL_KEY")
        // A null or empty argument gives null without parsing; malformed JSON makes Gson throw,
        // and the catch turns that into null so the screen still opens.
        newUserDetail = if (StringUtils.isNotEmpty(newUserDetailJson)) {
            try {
                if (!StringUtils.isEmpty(newUserDetailJson)) {
                    Gson().fromJson(newUserDetailJson, ContactInfo::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
        // A missing argument falls back to START_SERVICE.
        openFragmentFor =
            arguments?.getString("OPEN_FRAGMENT_FOR") ?: "START_SERVICE"

        // Without an attached activity no builder is created, and every later `!!` in
        // buildCoApplicant would throw.
        this@AddAdditionalAccountHolderFragment.activity?.let { activity ->
            firstNameValidator = TextFieldBuilder(activity, binding.eltFirstName).apply {
                applyInputType(1)
                addTextChangeListener(
                    RequiredFieldRule(
                        SessionUtils.Helpers.getStringRes(R.string.ML_ENTER_FIRST_NAME)
                    )
                )
                setMaxLength(40)
            }
            lastNameValidator = TextFieldBuilder(activity, binding.eltLastName).apply {
                applyInputType(1)
                addTextChangeListener(
                    RequiredFieldRule(
                        SessionUtils.Helpers.getStringRes(R.string.ML_ENTER_LAST_NAME)
                    )
                )
                setMaxLength(40)
            }

            // SSN and its retyped copy are each capped at 9 characters.
            ssnValidator = TextFieldBuilder(activity, binding.eltSSN).apply {
                applyInputType(3)
                setMaxLength(9)
                addTextChangeListener(
                    AccountNumberValidator(this@AddAdditionalAccountHolderFragment, getLocalizedString(R.string.ML_ENTER_9_DIGIT_SSN))
                )
            }

            retypeSsnValidator = TextFieldBuilder(activity, binding.eltRetypeSSN).apply {
                applyInputType(3)
                setMaxLength(9)
                addTextChangeListener(
                    RoutingNumberValidator(this@AddAdditionalAccountHolderFragment, getLocalizedString(R.string.ML_ENTER_9_DIGIT_SSN))
                )
            }

            emailValidator = TextFieldBuilder(activity, binding.eltPrimaryEmail).apply {
                applyInputType(2)
                addTextChangeListener(
                    RequiredFieldRule(getLocalizedString(R.string.ML_EMPTY_PRIMARY_EMAIL))
                )
                addTextChangeListener(
                    EmailRule(getLocalizedString(R.string.ML_INVALID_EMAIL))
                )
                setMaxLength(241)
            }

            mobilePhoneValidator = TextFieldBuilder(activity, binding.eltMobilePhone).apply {
                applyInputType(6)
                // The mask has ten # placeholders, one per phone digit.
                setMask("(###) ###-####")
                addTextChangeListener(
                    TenDigitAccountValidator(this@AddAdditionalAccountHolderFragment, getLocalizedString(R.string.ML_MOBILE_PHONE_EMPTY))
                )
            }
            homePhoneValidator = TextFieldBuilder(activity, binding.eltHomePhone).apply {
                applyInputType(6)
                setMask("(###) ###-####")
                addTextChangeListener(
                    TenDigitRoutingValidator(this@AddAdditionalAccountHolderFragment, getLocalizedString(R.string.ML_HOME_INVALID))
                )
            }
            workPhoneValidator = TextFieldBuilder(activity, binding.eltWorkPhone).apply {
                applyInputType(6)
                setMask("(###) ###-####")
                addTextChangeListener(
                    TenDigitPhoneValidator(this@AddAdditionalAccountHolderFragment, getLocalizedString(R.string.ML_WORK_EMPTY))
                )
            }
            relationValidator = TextFieldBuilder(activity, binding.eltRelationToAccountHolder).apply {
                applyInputType(1)
                setEndIcon(SessionUtils.Helpers.getStringResource(R.string.sdge_icon_forward))
                addTextChangeListener(
                    ServiceLocationFragment(this@AddAdditionalAccountHolderFragment, SessionUtils.Helpers.getStringRes(R.string.ML_PLS_SELECT_RELATIONSHIP))
                )
                setClickListener { }
            }
        }

        binding.btnNext.setOnClickListener {
                // The `||` chain stops at the first field whose hasToValidate returns true, so the
                // fields after it are not asked on that tap. A null builder gives null, which is
                // not `== true`, so it never blocks submission.
                if(firstNameValidator?.hasToValidate()==true||
                    lastNameValidator?.hasToValidate()==true||
                    ssnValidator?.hasToValidate()==true||
                    retypeSsnValidator?.hasToValidate()==true||
                    emailValidator?.hasToValidate()==true||
                    mobilePhoneValidator?.hasToValidate()==true||
                    homePhoneValidator?.hasToValidate()==true||
                    workPhoneValidator?.hasToValidate()==true){

                    return@setOnClickListener
                }
                // Reached only when none of the eight checked fields returned true.
                submitSearchAndValidate()
        }

    }

    /**
     * Copies the filtered text of all nine fields into a new CoApplicant and, as a side effect,
     * stores it in the host's data as `rates`. Throws NullPointerException if any builder was
     * never created.
     */
    fun buildCoApplicant(): CoApplicant {
        return CoApplicant().apply {
            firstName = firstNameValidator!!.getFilteredText()
            lastName = lastNameValidator!!.getFilteredText()
            ssn = ssnValidator!!.getFilteredText()
            relation = relationValidator!!.getFilteredText()
            email = emailValidator!!.getFilteredText()
            mobilePhone = mobilePhoneValidator!!.getFilteredText()
            homePhone = homePhoneValidator!!.getFilteredText()
            workPhone = workPhoneValidator!!.getFilteredText()

            // Inside apply, `this` is the new CoApplicant, so `data.rates = this` stores that
            // object, not the fragment.
            when {
                openFragmentFor.equals("START_SERVICE", true) -> {
                    serviceDataSource?.getData()?.let { data ->
                        data.rates = this
                    }
                }
                openFragmentFor.equals("TRANSFER_SERVICE", true) -> {
                    transferDataSource?.getData()?.let { data ->
                        val serviceState = data.recyclerList as ServiceState?
                        serviceState?.let {
                            it.rates = this
                        }
                    }
                }
            }
        }
    }

    /** submitSearchAndValidate, under the name the retry of a failed search-and-create calls. */
    fun validateAndSubmit() = submitSearchAndValidate()

    /**
     * Precondition: when SessionUtils.Helpers.canAttemptLogin() is false, an alert is shown and
     * nothing is sent, and progress is never shown.
     */
    fun submitSearchAndValidate() {
        if (!SessionUtils.Helpers.canAttemptLogin()) {
            ScmAlertDialog.showDialog(
                SessionUtils.Helpers.getStringRes(R.string.ML_PROBLEM_SEARCH_BP),
                requireActivity()
            )
            return
        }
        showProgress()

        when {
            openFragmentFor.equals("START_SERVICE", true) -> {
                // buildCoApplicant runs as an argument here, so the co-applicant is written into
                // the host data before the request is made.
                serviceViewModel.submitSearchAndCreateBp(
                    newUserDetail,
                    buildCoApplicant(), serviceDataSource?.getData()
                )
            }
            openFragmentFor.equals("TRANSFER_SERVICE", true) -> {
                serviceViewModel.submitSearchAndCreateBp(
                    newUserDetail,
                    buildCoApplicant(),
                    transferDataSource?.getData()?.recyclerList as ServiceState?
                )
            }
        }
    }

    /**
     * Shows progress and asks the view model for move-in eligibility. START_SERVICE sends the
     * data's notes and premise, while TRANSFER_SERVICE sends the data's title and premise plus
     * true. Any missing value is sent as "".
     */
    fun submitService() {
        showProgress()
        when {
            openFragmentFor.equals("START_SERVICE", true) -> {
                serviceViewModel.checkMoveInEligibility(
                    serviceDataSource?.getData()?.notes ?: "",
                    serviceDataSource?.getData()?.address?.premise ?: ""
                )
            }
            openFragmentFor.equals("TRANSFER_SERVICE", true) -> {
                serviceViewModel.checkMoveInEligibility(
                    transferDataSource?.getData()?.title as String? ?: "",
                    transferDataSource?.getData()?.recyclerList?.let {
                        (it as ServiceState?)?.address?.premise
                    } ?: "", true
                )
            }
        }
    }

    /**
     * Both data sources are assigned before super.onAttach; a host implementing both interfaces
     * sets both fields.
     */
    override fun onAttach(context: Context) {
        if (context is ServiceRequestHolder) this.serviceDataSource = context
        if (context is ServiceAccountAdapter) this.transferDataSource = context
        super.onAttach(context)
    }
}
