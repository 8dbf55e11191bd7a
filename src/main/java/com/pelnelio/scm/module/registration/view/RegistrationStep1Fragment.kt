/*
 * Shows the first registration form, or an account lookup when started for a service request: a
 * name or company name plus one verification value, checked by validators as the user types.
 * onCreateView builds the binding, and createViewModels must supply both view models before any
 * observation or submission. onViewCreated reads the arguments, creates the text field wrappers
 * and calls applyVerifyOption to configure the verification input. On submit,
 * collectRegistrationInfo copies the filtered field text into registrationInfo and sends it to the
 * service or registration view model; replies come back through the observers set in
 * observeViewModels.
 */
package com.pelnelio.scm.module.registration.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import app.click.ActionClickListener
import app.click.BaseFragment2
import app.click.ToolbarData
import app.observers.DispatchObserver
import app.observers.ResultObserver
import app.observers.TaggedObserver
import app.registration2.RegistrationViewModel
import app.selection.ListItem
import app.selection.TextOptionItem
import app.ui.actions.ClickDispatcher
import app.ui.click.ErrorObserver
import databinding.RegistrationStep1FragmentBinding
import app.util2.ModuleResources
import app.util2.SessionUtils
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.sdgeemr.R
import com.pelnelio.scm.module.registration.model.RegistrationData
import navigation.ModuleHost
import service.viewmodel.ServiceRequestViewModel
import navigation.ModuleHost as ServiceNavigator
import textinput.TextFieldBuilder
import validation.FilteredLengthValidator
import validation.LengthValidator
import validation.RequiredFieldRule
import validation.Validator
import validation.EmailRule

class RegistrationStep1Fragment : BaseFragment2() {
    /**
     * Set in onAttach by a safe cast, so it stays null when the host is not a ModuleHost.
     */
    var navigator: ModuleHost? = null
    /**
     * ServiceNavigator is an import alias of ModuleHost, so onAttach assigns this the same host as
     * navigator.
     */
    private var serviceNavigator: ServiceNavigator? = null
    private lateinit var regViewModel: RegistrationViewModel
    private lateinit var serviceViewModel: ServiceRequestViewModel

    /**
     * Created in onViewCreated only while the fragment has an activity; collectRegistrationInfo
     * dereferences them with !! and throws if they were never built.
     */
    var firstNameField: TextFieldBuilder? = null
    var lastNameField: TextFieldBuilder? = null
    private var verifyByField: TextFieldBuilder? = null
    var verifyByInformationField: TextFieldBuilder? = null

    /**
     * Built once, while null, with a phone entry followed by an email entry; selectedVerifyOption
     * starts at the phone entry.
     */
    var verifyOptions: ArrayList<ListItem>? = null
    var selectedVerifyOption: ListItem? = null

    /**
     * The rules currently attached to the verification field, kept so applyVerifyOption can detach
     * them before attaching a new option's rules; formatValidator is non-null only for email.
     */
    private var requiredValidator: RequiredFieldRule? = null
    private var lengthValidator: Validator? = null
    private var formatValidator: Validator? = null

    private lateinit var binding: RegistrationStep1FragmentBinding
    var registrationInfo: RegistrationData? = null
    /**
     * "1" selects the personal layout with first and last name; any other value selects the
     * company or organization layout, with the last name hidden.
     */
    private var customerType = "1"
    /**
     * Read from the arguments; it switches the header texts, the toolbar title and which view
     * model the form is sent to.
     */
    var forServiceRequest: Boolean = false

    companion object {
        const val defaultValue = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        navigator = context as? ModuleHost
        (context as? ServiceNavigator)?.let {
            serviceNavigator = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, customerType stays "1" and forServiceRequest stays false.
        arguments?.let {
            customerType = requireArguments().getString(
                "CUSTOMER_TYPE_KEY", "1"
            )
            forServiceRequest = it.getBoolean("IS_FOR_SERVICE_REQUEST_KEY", false)
        }
        // A registrationInfo set before the view is created is kept as-is, including its own
        // customerType; only a missing one is created from the argument value.
        if (registrationInfo == null) {
            registrationInfo = RegistrationData().apply {
                this.customerType = this@RegistrationStep1Fragment.customerType
            }
        }
        if (verifyOptions == null) {
            verifyOptions = arrayListOf()
            verifyOptions?.add(
                TextOptionItem(
                    "VERIFY_BY_PHONE",
                    SessionUtils.getStringRes(R.string.ML_PHONE_NUMBER),
                    ""
                )
            )
            verifyOptions?.add(
                TextOptionItem(
                    "VERIFY_BY_EMAIL",
                    SessionUtils.getStringRes(R.string.ML_PRIMARY_EMAIL_ADDRESS),
                    ""
                )
            )
            selectedVerifyOption = verifyOptions!![0]
        }
        // The wrappers take the activity as their context, so they are built only while attached;
        // with no activity every field wrapper stays null.
        activity?.apply {
            firstNameField = TextFieldBuilder(
                this, binding.eltFirstOrCompanyName
            ).apply {
                applyInputType(1)
                // The required-field message and the length cap follow the customer type: 40
                // characters for a first name, 80 for a company or organization name.
                addTextChangeListener(
                    RequiredFieldRule(
                        SessionUtils.getStringRes(
                            if (registrationInfo?.customerType.equals("1", ignoreCase = true)
                            ) R.string.ML_ENTER_FIRST_NAME
                            else R.string.ML_ENTER_COMPANY_ORG_NAME
                        )
                    )
                )
                setMaxLength(
                    if (registrationInfo?.customerType.equals("1", ignoreCase = true)) 40 else 80
                )
            }
            lastNameField = TextFieldBuilder(
                this, binding.eltLastName
            ).apply {
                applyInputType(1)
                addTextChangeListener(RequiredFieldRule(SessionUtils.getStringRes(R.string.ML_ENTER_LAST_NAME)))
                setMaxLength(40)
            }
            verifyByField = TextFieldBuilder(
                this, binding.eltVerifyBy
            ).apply {
                applyInputType(1)
                // The drop-down icon reports its click back to this fragment through
                // ClickDispatcher with code 19.
                setEndIcon(
                    SessionUtils.getStringResource(R.string.sdge_icon_down),
                    ClickDispatcher(this@RegistrationStep1Fragment, 19)
                )
            }
            verifyByInformationField = TextFieldBuilder(
                this, binding.eltVerifyByInformation
            ).apply {
                applyInputType(1)
            }
        }
        // For type "1" the first field holds the first name and the last name is shown; otherwise
        // the first field alone takes the company name.
        if (registrationInfo?.customerType.equals("1", ignoreCase = true)) {
            binding.eltLastName.visibility = View.VISIBLE
            firstNameField?.setHint(SessionUtils.getStringRes(R.string.ML_FIRST_NAME))
        } else {
            firstNameField?.setHint(SessionUtils.getStringRes(R.string.ML_COMPANY_ORG_NAME))
            binding.eltLastName.visibility = View.GONE
        }
        // Runs after the wrappers exist, so the initial option gets its hint, mask, length and
        // validators; a null option leaves the field unconfigured.
        applyVerifyOption(selectedVerifyOption)
        if(forServiceRequest){
            binding.txtHeaderTitle.text = getLocalizedString(R.string.ML_LOOK_UP_ACCOUNT)
            binding.txtYourInformation.text = getLocalizedString(R.string.ML_LETS_FIND_ACCOUNT)
        }
        binding.btnVerify.setOnClickListener(ActionClickListener(this, 15))
    }

    // Resets the information field and swaps its validators, hint, input type and length for the chosen option.
    fun applyVerifyOption(option: ListItem?) {
        if (option == null) {
            return
        }
        selectedVerifyOption = option
        verifyByField?.setHint(getLocalizedString(R.string.ML_VERIFY_ACCOUNT))
        verifyByField?.setText(option.getTitle())

        // The old value is cleared and any mask watcher left from a phone selection is detached,
        // so the mask cannot reformat email or digit input.
        verifyByInformationField?.setText("")
        verifyByInformationField?.let {
            it.maskWatcher?.let { maskWatcher ->
                it.editText.removeTextChangedListener(maskWatcher)
            }
            it.maskWatcher = null
        }
        // The previous length filter is dropped and the filters are reapplied, so an old cap such
        // as 10 for phone cannot cut a longer email before setMaxLength below sets the new one.
        verifyByInformationField?.let {
            it.maxLengthFilter = null
            it.applyFilters()
        }

        // Detaching the old rules first keeps them from piling up: switching from phone to email
        // and back would otherwise leave the email rules running on a phone number.
        requiredValidator?.let {
            verifyByInformationField?.removeTextChangeListener(it)
        }
        lengthValidator?.let {
            verifyByInformationField?.removeTextChangeListener(it)
        }
        formatValidator?.let {
            verifyByInformationField?.removeTextChangeListener(it)
        }
        when (option.optionId) {
            "VERIFY_BY_PHONE" -> {
                requiredValidator = RequiredFieldRule(
                    SessionUtils.getStringRes(R.string.ML_PHONE_EMPTY)
                )
                // Minimum and maximum are both 10, one per # in the mask "(###) ###-####", so only
                // a complete number passes; setMaxLength(10) below uses the same count.
                lengthValidator = FilteredLengthValidator(
                    10,
                    10,
                    SessionUtils.getStringRes(R.string.ML_PHONE_EMPTY),
                    "(###) ###-####"
                )
                formatValidator = null
                verifyByInformationField?.apply {
                    setHint(SessionUtils.getStringRes(R.string.ML_ENTER_PHONE_NUMBER))
                    applyInputType(6)
                    setMask("(###) ###-####")
                    setMaxLength(10)
                }
            }
            "VERIFY_BY_EMAIL" -> {
                requiredValidator = RequiredFieldRule(
                    SessionUtils.getStringRes(R.string.ML_BLANK_PRIMARY_EMAIL)
                )
                // The minimum of 0 leaves empty input to the required rule; 241 matches the
                // field's own setMaxLength.
                lengthValidator = LengthValidator(
                    0,
                    241,
                    SessionUtils.getStringRes(R.string.ML_ENTER_VALID_PRI_EMAIL)
                )
                formatValidator = EmailRule(
                    SessionUtils.getStringRes(R.string.ML_INVALID_EMAIL)
                )
                verifyByInformationField?.apply {
                    setHint(SessionUtils.getStringRes(R.string.ML_ENTER_PRIMARY_EMAIL))
                    applyInputType(2)
                    setMaxLength(241)
                }
            }
            "VERIFY_BY_SSN_FTI" -> {
                registrationInfo?.customerType.equals("1", ignoreCase = true)
                val errorMsg = SessionUtils.getStringRes(R.string.ML_EMPTY_SSN_OR_FTI)
                requiredValidator = RequiredFieldRule(
                    errorMsg
                )
                // Exactly four characters, matching the hint and the four-character cap below.
                lengthValidator = LengthValidator(
                    4,
                    4,
                    errorMsg
                )
                formatValidator = null
                verifyByInformationField?.apply {
                    setHint(
                        SessionUtils.getStringRes(R.string.ML_ENTER_LAST_4_DIGITS)
                    )
                    applyInputType(3)
                    setMaxLength(4)
                }
            }
        }
        // Rules are attached in the order required, length, format, with nulls skipped: two rules
        // for phone and SSN/FTI, three for email.
        requiredValidator?.let {
            verifyByInformationField?.addTextChangeListener(it)
        }
        lengthValidator?.let {
            verifyByInformationField?.addTextChangeListener(it)
        }
        formatValidator?.let {
            verifyByInformationField?.addTextChangeListener(it)
        }
    }


    /** The continue button: reads the form and starts the next registration request. */
    fun proceed() = collectRegistrationInfo()

    /**
     * For type "1" the two name fields fill firstName and lastName and organizationName is empty;
     * otherwise the first field fills organizationName and both names are empty.
     */
    fun collectRegistrationInfo() {
        val firstName = if (registrationInfo?.customerType.equals("1", ignoreCase = true)
        ) firstNameField!!.getFilteredText() else ""
        val lastName = if (registrationInfo?.customerType.equals("1", ignoreCase = true)
        ) lastNameField!!.getFilteredText() else ""
        val organizationName = if (registrationInfo?.customerType.equals("1", ignoreCase = true)
        ) "" else firstNameField!!.getFilteredText()
        // Only the field for the selected option is read; the other two stay empty, so values from
        // an earlier submission with another option are overwritten. selectedVerifyOption!! throws
        // if onViewCreated has not set it.
        var ssnFti = ""
        var email = ""
        var phone = ""
        when (selectedVerifyOption!!.optionId) {
            "VERIFY_BY_PHONE" -> {
                phone = verifyByInformationField!!.getFilteredText()
            }
            "VERIFY_BY_EMAIL" -> {
                email = verifyByInformationField!!.getFilteredText()
            }
            "VERIFY_BY_SSN_FTI" -> {
                ssnFti = verifyByInformationField!!.getFilteredText()
            }
        }
        registrationInfo?.firstName = firstName
        registrationInfo?.lastName = lastName
        registrationInfo?.organizationName = organizationName
        registrationInfo?.ssnNumber = ssnFti
        registrationInfo?.emailId = email
        registrationInfo?.mobileNumber = phone
        // Both paths pass an empty second argument and do nothing when registrationInfo is null;
        // the reply arrives through the observers registered in observeViewModels.
        if (forServiceRequest) {
            showProgress()
            registrationInfo?.let {
                showProgress()
                serviceViewModel.searchBp(it, "")
            }
        } else {
            registrationInfo?.let {
                showProgress()
                regViewModel.validateSinglePageRegistration(it,"")
            }
        }
    }

    /**
     * Each observer wraps this fragment with its own number so the four streams can be told apart:
     * validation results 4, registration messages 6, lookup results 5 and service messages 3. The
     * fragment itself is the lifecycle owner.
     */
    override fun observeViewModels() {
        regViewModel.validateResult.observe(this, TaggedObserver(this, 4))
        regViewModel.messages.observe(this, DispatchObserver(this, 6))
        serviceViewModel.searchBpResult.observe(this, ErrorObserver(this, 5))
        serviceViewModel.messages.observe(this, ResultObserver(this, 3))
    }

    /**
     * A service-request lookup uses the module title for "STOP_SERVICE"; plain registration uses
     * the sign-up title.
     */
    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(
            (if (forServiceRequest)
                ModuleResources.getModuleTitle("STOP_SERVICE")
            else getLocalizedString(R.string.ML_SIGN_UP_FOR_MY_ACCOUNT))

        )
    }

    /**
     * Both view models are scoped to this fragment rather than shared with the activity. This must
     * run before observeViewModels and any submit, since both fields are lateinit.
     */
    override fun createViewModels() {
        regViewModel = ViewModelProvider(this).get(RegistrationViewModel::class.java)
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    /**
     * Looks up every view by id, throwing a NullPointerException that names any missing resource,
     * then builds the binding that onViewCreated relies on.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root: View = inflater.inflate(R.layout.registration_step1_fragment, container, false)
        val btnVerify: SCMButton = androidx.viewbinding.ViewBindings.findChildViewById<SCMButton>(root, R.id.btnVerify)
            ?: throw java.lang.NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(
                        R.id.btnVerify
                    )
            )
        val eltFirstOrCompanyName: ExSCMEditText =
            androidx.viewbinding.ViewBindings.findChildViewById<ExSCMEditText>(root, R.id.eltFirstOrCompanyName)
                ?: throw java.lang.NullPointerException(
                    "Missing required view with ID: " +
                        root.resources.getResourceName(
                            R.id.eltFirstOrCompanyName
                        )
                )
        val eltLastName: ExSCMEditText = androidx.viewbinding.ViewBindings.findChildViewById<ExSCMEditText>(root, R.id.eltLastName)
            ?: throw java.lang.NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(
                        R.id.eltLastName
                    )
            )
        val eltVerifyBy: ExSCMTextView = androidx.viewbinding.ViewBindings.findChildViewById<ExSCMTextView>(root, R.id.eltVerifyBy)
            ?: throw java.lang.NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(
                        R.id.eltVerifyBy
                    )
            )
        val eltVerifyByInformation: ExSCMEditText =
            androidx.viewbinding.ViewBindings.findChildViewById<ExSCMEditText>(root, R.id.eltVerifyByInformation)
                ?: throw java.lang.NullPointerException(
                    "Missing required view with ID: " +
                        root.resources.getResourceName(
                            R.id.eltVerifyByInformation
                        )
                )
        val txtHeaderTitle: SCMTextView = androidx.viewbinding.ViewBindings.findChildViewById<SCMTextView>(root, R.id.txtHeaderTitle)
            ?: throw java.lang.NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(
                        R.id.txtHeaderTitle
                    )
            )
        val txtYourInformation: SCMTextView = androidx.viewbinding.ViewBindings.findChildViewById<SCMTextView>(root, R.id.txtYourInformation)
            ?: throw java.lang.NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(
                        R.id.txtYourInformation
                    )
            )
        // The root cast requires the layout's top view to be a CoordinatorLayout; any other root
        // throws ClassCastException.
        binding = RegistrationStep1FragmentBinding(
            root as CoordinatorLayout,
            btnVerify,
            eltFirstOrCompanyName,
            eltLastName,
            eltVerifyBy,
            eltVerifyByInformation,
            txtHeaderTitle,
            txtYourInformation
        )
        return root
    }
}
