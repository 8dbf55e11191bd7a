/*
 * Runs a two-mode login help screen, where mode 1 asks for an email or mobile number plus a zip
 * code and mode 2 asks for a username. onCreateView looks up every required view and builds the
 * binding, and onViewCreated then reads the mode from the arguments and configures fields,
 * validators, labels and listeners. The submit path calls requestUsernameHelp or
 * requestPasswordHelp, which post a parameter map through the help view model's repository under a
 * distinct tag. The switch link calls setSelectedOption, which fetches pre-login config; the
 * configLiveData observer then shows a not-available dialog or opens LoginHelpActivity in the
 * other mode. initViewModels must run before observeViewModels and before any request or link tap,
 * since both view models are lateinit.
 */
package com.pelnelio.scm.module.loginhelp.view

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.click.DispatchClickListener
import app.ui.click.ErrorObserver
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R
import databinding.LoginHelpFragmentBinding
import androidx.fragment.app.DialogFragment
import validation.EmailRule
import textinput.TextFieldBuilder
import java.util.HashMap
import loginhelp.listeners.RadioCheckListener
import app.prelogin.PreLoginViewModel as LoginViewModel
import loginhelp.LoginHelpViewModel
import app.api2.ErrorResponse
import app.cache.PreferenceStore
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.ViewUtils
import validation.LengthValidator
import validation.FilteredLengthValidator
import validation.RequiredFieldRule
import views.ViewFinder as ViewLookup

class LoginHelpFragment : BaseFragment2() {

    /**
     * Login help mode: 1 selects the forgot-username layout and title, 2 the forgot-password ones.
     * It stays 1 until onViewCreated reads the arguments, and buildHeader, getResetMode and
     * updateFieldVisibility all branch on it.
     */
    var loginHelpFor = 1
    /**
     * Renames the generated JVM setter so it does not clash with the explicit
     * setSelectedOption(String) method, which would otherwise have the same JVM signature.
     */
    @set:JvmName("assignSelectedOption")
    var selectedOption = ""
    /**
     * Both view models are lateinit and assigned in initViewModels; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginViewModel: LoginViewModel
    lateinit var loginHelpViewModel: LoginHelpViewModel
    /**
     * Taken from the arguments and used only in mode 2 to decide whether the switch link is
     * visible; mode 1 always hides the link.
     */
    private var isBottomLinkShown = false
    /**
     * Feature flags keyed by option name, replaced on every config emission and checked against
     * selectedOption.
     */
    private var availableFeatures: HashMap<String,Boolean> = HashMap()
    /**
     * Each builder wraps one edit text; the builders stay null until onViewCreated runs with an
     * attached activity.
     */
    var emailField: TextFieldBuilder? = null
    /**
     * Assigned at the end of onCreateView, so it must not be read before the view exists.
     */
    lateinit var binding: LoginHelpFragmentBinding

    var phoneField: TextFieldBuilder? = null
    /**
     * If this is non-null when config arrives and the feature is not blocked, it is dismissed and
     * cleared, and the hosting activity is finished after the new screen starts.
     */
    private var activeDialog: DialogFragment? = null
    var zipField : TextFieldBuilder? = null

    companion object {
        /**
         * Creates the argument bundle for the login help screen.
         *
         * @param loginHelpFor The mode of login help requested (e.g., forgot username or password).
         * @param isBottomLinkShown A boolean indicating whether the bottom link should be shown.
         * @return A bundle holding both values.
         */
        fun newInstance(loginHelpFor: Int, isBottomLinkShown: Boolean): Bundle {
            // Returns only an argument bundle, not a fragment; LoginHelpActivity.createIntent
            // receives it when the screen is opened.
            val args = Bundle()
            // These keys must match the ones read in onViewCreated, or the defaults there apply.
            args.putInt("LOGIN_HELP_FOR", loginHelpFor)
            args.putBoolean("IS_NEED_TO_SHOW_BOTTOM_LINK_KEY", isBottomLinkShown)
            return args
        }
    }

    /**
     * Builds the header for the fragment based on the login help mode.
     *
     * @return An instance of `HeaderConfig` configured with the appropriate title.
     */
    override fun buildHeader(): ToolbarData = buildCenterToolbar(
        centerText = when (loginHelpFor) {
            // Any mode other than 2 falls back to the forgot-username title.
            1 -> getLocalizedString(R.string.ML_FORGOT_USERNAME)
            2 -> getLocalizedString(R.string.ML_FORGOT_YOUR_PASSWORD)
            else -> getLocalizedString(R.string.ML_FORGOT_USERNAME)
        }
    )

    /**
     * Stores the selected option, shows the progress and requests the feature availability.
     *
     * @param optionName The name of the selected option.
     */
    fun setSelectedOption(optionName: String) {
        // Must be stored before the fetch, because the config observer reads it when the response
        // arrives. For example, "Forgot Password" leads to a launch in mode 2.
        selectedOption = optionName
        // The progress is dismissed by the config observer or by either messages observer, which
        // covers the failure path.
        showProgress()
        loginViewModel.fetchPreLoginConfig()
    }

    /**
     * Requests help for forgotting the password based on the provided username.
     *
     * @param userName The username for which password help is requested.
     */
    fun requestPasswordHelp(userName: String) {
        showProgress()
        // 1 means email and 2 means text, read from whichever radio group belongs to the current
        // mode.
        val resetMode = getResetMode()
        val apiService = loginHelpViewModel.repository
        val map = hashMapOf<String, Any>().apply {
            // All flags go as strings, while ResetPasswordMode goes as an Int.
            this["Type"] = "3"
            this["UserName"] = userName
            // Language falls back to "EN" and the address falls back to an empty string when no
            // preference is stored.
            this["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String
            this["IPAddress"] = PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "") as String
            this["IsForgotPassword"] = "1"
            this["IsForgotUserName"] = "0"
            this["ResetPasswordMode"] = resetMode

        }
        // Device parameters are added into the same map, so this call has to come before the post.
        SessionUtils.Helpers.addDeviceParams(map)
        // The tag lets listeners of the repository tell this response apart from the username
        // request.
        apiService.post(
            "https://login-api.example/api/v1/UserLogin/GetLoginHelp",
            "FORGOT_PASSWORD_TAG",
            map)
    }

    /**
     * Requests help for forgotting the username based on the provided email, zip code, and mobile number.
     *
     * @param email The email address associated with the account.
     * @param zipCode The zip code associated with the account.
     * @param mobileNumber The mobile number associated with the account.
     */
    fun requestUsernameHelp(email: String, zipCode: String, mobileNumber: String) {
        showProgress()
        val resetMode = getResetMode()
        // Only the chosen channel is sent. In mode 1 the email is kept and the mobile number is
        // blanked; in mode 2 the mobile number is kept and the email is blanked.
        val finalEmail = if(resetMode == 1) email else ""
        val finalMobileNumber = if(resetMode == 2) mobileNumber else ""
        val apiService = loginHelpViewModel.repository
        val map = hashMapOf<String, Any>().apply {
            this["Type"] = "3"
            // A blank email drops the Email key entirely, while MobileNumber is always present,
            // possibly as an empty string. For example, choosing text gives resetMode 2, no Email
            // key, and the typed mobile number.
            if (ViewUtils.hasText(finalEmail))
                this["Email"] = finalEmail
            // The zip code is sent unchanged in both delivery modes.
            this["ZipCode"] = zipCode
            this["MobileNumber"] = finalMobileNumber
            this["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String
            this["IPAddress"] = PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "") as String
            this["IsForgotPassword"] = "0"
            this["IsForgotUserName"] = "1"
            this["ResetPasswordMode"] = resetMode
        }
        SessionUtils.Helpers.addDeviceParams(map)
        apiService.post(
            "https://login-api.example/api/v1/UserLogin/GetLoginHelp",
            "FORGOT_USERNAME_TAG",
            map,
            )
    }

    /**
     * Returns the reset mode based on the login help mode and the selected radio button.
     */
    fun getResetMode(): Int {
        // Mode 1 reads rgUsernameResetMode, where the text button gives 2 and anything else gives
        // 1. Other modes read rgResetMode, where email gives 1 and text gives 2.
        // checkedRadioButtonId is -1 when nothing is checked, so no selection always yields 1.
        return if (loginHelpFor == 1) {
            when (binding.rgUsernameResetMode.checkedRadioButtonId) {
                R.id.rbUsernameText -> 2
                else -> 1
            }
        } else {
            when (binding.rgResetMode.checkedRadioButtonId) {
                R.id.rbEmail -> 1
                R.id.rbText -> 2
                else -> 1
            }
        }
    }

    /**
     * Initializes the ViewModels for the fragment.
     */
    override fun initViewModels() {
        // Scoped to this fragment, so repeated calls return the same instances, and both survive
        // configuration changes while the fragment lives.
        loginHelpViewModel = ViewModelProvider(this).get(LoginHelpViewModel::class.java)
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    /**
     * Observes changes in the ViewModels of the fragment.
     */
    override fun observeViewModels() {
        // The fragment itself is the lifecycle owner, so the observer lives for the fragment and
        // not only for its view.
        loginViewModel.configLiveData.observe(this, Observer {
            dismissDialog()
            availableFeatures.clear()
            availableFeatures = it

            // A true entry for the selected option blocks it and shows the not-available dialog. A
            // false or missing entry lets the matching screen open.
            if(availableFeatures[selectedOption] == true){
                ScmAlertDialog.showDialog(getLocalizedString(R.string.ML_THIS_FEATURE_NOT_AVAILABLE), requireActivity())
            }else{
                activeDialog?.dismiss()
                // These literals must match exactly the strings the switch link passes to
                // setSelectedOption; any other value launches nothing.
                if (selectedOption == "Forgot Username") {
                    // The new screen always has the bottom link shown. activity?.let skips the
                    // launch when the fragment is detached.
                    activity?.let { activity ->
                        activity.startActivity(LoginHelpActivity.createIntent(newInstance(1,true), activity))
                    }
                }else if (selectedOption == "Forgot Password") {
                    activity?.let { activity ->
                        activity.startActivity(
                            LoginHelpActivity.createIntent(newInstance(2,true), activity)
                        )
                    }
                }

                // The activity is finished only when a dialog was tracked; otherwise the current
                // screen stays under the new one.
                if (activeDialog != null) {
                    activeDialog = null
                    activity?.finish()
                }
           }
        })
        loginHelpViewModel.statusLiveData.observe(this, ErrorObserver(this, 3))
        // Both message streams only dismiss the progress, so an error from either view model
        // clears the spinner.
        loginHelpViewModel.messages.observe(this,observer)
        loginViewModel.messages.observe(this,observer)
    }

    /**
     * Lifecycle-aware observer that observes changes in ErrorResponse object.
     */
    private val observer: Observer<ErrorResponse> = Observer { dismissDialog() }

    /**
     * Inflates the layout for the fragment and binds its views.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view.
        val root = inflater.inflate(R.layout.login_help_fragment, container, false)
        var id = R.id.btnSubmit
        // Each view is looked up by hand. Any lookup that returns null, including one where the
        // cast to the nullable type yields null, falls into the checks below.
        val submitButton = ViewLookup.findChildViewById(root, id) as SCMButton?
        val emailUsername = ViewLookup.findChildViewById(root, R.id.eltEmailUsername) as ExSCMEditText?
        val phoneUsername = ViewLookup.findChildViewById(root, R.id.eltPhoneUsername) as ExSCMEditText?
        val zipCode = ViewLookup.findChildViewById(root, R.id.eltZipCode) as ExSCMEditText?
        val howToReceiveEmailInstruction = ViewLookup.findChildViewById(root, R.id.llHowToReceiveEmailInstruction) as LinearLayout?
        val radioButtonEmail = ViewLookup.findChildViewById(root, R.id.rbEmail) as SCMRadioButton?
        val radioButtonText = ViewLookup.findChildViewById(root, R.id.rbText) as SCMRadioButton?
        val radioButtonUsernameEmail = ViewLookup.findChildViewById(root, R.id.rbUsernameEmail) as SCMRadioButton?
        val radioButtonUsernameText = ViewLookup.findChildViewById(root, R.id.rbUsernameText) as SCMRadioButton?
        val resetModeRadioGroup = ViewLookup.findChildViewById(root, R.id.rgResetMode) as RadioGroup?
        val usernameResetModeRadioGroup = ViewLookup.findChildViewById(root, R.id.rgUsernameResetMode) as RadioGroup?
        val textViewEnterYourUsername = ViewLookup.findChildViewById(root, R.id.txtEnterYourUsername) as SCMTextView?
        val textViewForgotUsernameLink = ViewLookup.findChildViewById(root, R.id.txtForgotUsernameLink) as SCMTextView?
        val textViewHowToReceivePasswordInstruction = ViewLookup.findChildViewById(root, R.id.txtHowToReceivePasswordInstruction) as SCMTextView?
        val loginHelpDescriptionText = ViewLookup.findChildViewById(root, R.id.txtLoginHelpDescriptionText) as SCMTextView?
        if (submitButton == null) {
            // The checks run in declaration order, so only the first missing view is reported,
            // with its resource name.
            id = R.id.btnSubmit
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (emailUsername == null) {
            id = R.id.eltEmailUsername
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (phoneUsername == null) {
            id = R.id.eltPhoneUsername
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (zipCode == null) {
            id = R.id.eltZipCode
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (howToReceiveEmailInstruction == null) {
            id = R.id.llHowToReceiveEmailInstruction
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (radioButtonEmail == null) {
            id = R.id.rbEmail
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (radioButtonText == null) {
            id = R.id.rbText
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (radioButtonUsernameEmail == null) {
            id = R.id.rbUsernameEmail
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (radioButtonUsernameText == null) {
            id = R.id.rbUsernameText
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (resetModeRadioGroup == null) {
            id = R.id.rgResetMode
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (usernameResetModeRadioGroup == null) {
            id = R.id.rgUsernameResetMode
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (textViewEnterYourUsername == null) {
            id = R.id.txtEnterYourUsername
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (textViewForgotUsernameLink == null) {
            id = R.id.txtForgotUsernameLink
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (textViewHowToReceivePasswordInstruction == null) {
            id = R.id.txtHowToReceivePasswordInstruction
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else if (loginHelpDescriptionText == null) {
            id = R.id.txtLoginHelpDescriptionText
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }else{
            // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
            binding = LoginHelpFragmentBinding(
                root as ConstraintLayout,
                submitButton,emailUsername,phoneUsername,zipCode,howToReceiveEmailInstruction,
                radioButtonEmail,radioButtonText,radioButtonUsernameEmail,radioButtonUsernameText,
                resetModeRadioGroup,usernameResetModeRadioGroup,textViewEnterYourUsername,textViewForgotUsernameLink,
                textViewHowToReceivePasswordInstruction,loginHelpDescriptionText)
            return root
        }
    }

    /**
     * Initializes the UI components of the fragment.
     *
     * @param view The view of the fragment.
     * @param savedInstanceState If non-null, this fragment is being re-created from a previous saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fallback applies only when there are no arguments at all. A bundle without the key
        // gives 0 from getInt, which matches neither mode branch below.
        loginHelpFor = arguments?.getInt("LOGIN_HELP_FOR") ?: 1
        // Likewise, getBoolean gives false for a missing key, so true is used only when the
        // arguments are null.
        isBottomLinkShown = arguments?.getBoolean("IS_NEED_TO_SHOW_BOTTOM_LINK_KEY") ?: true
        // The field builders need the activity; if it is detached, they stay null and the apply
        // blocks below are skipped.
        activity?.also {
            emailField = TextFieldBuilder(it, binding.eltEmailUsername)
            zipField = TextFieldBuilder(it, binding.eltZipCode)
            phoneField =  TextFieldBuilder(it, binding.eltPhoneUsername)

            if (loginHelpFor == 1){
                emailField?.apply {
                    applyInputType(2)
                    setHint(getLocalizedString(R.string.ML_PRIMARY_EMAIL_ADDRESS))
                    setMaxLength(241)
                    addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_ENTER_VALID_PRI_EMAIL)))
                    addTextChangeListener(EmailRule(getLocalizedString(R.string.ML_ENTER_VALID_PRI_EMAIL)))
                }

                zipField?.apply {
                    applyInputType(3)
                    setMaxLength(5)
                    setHint(getLocalizedString(R.string.ML_SERVICE_ADDRESS_ZIP))
                    addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_ENTER_VALID_SERVICE_ZIP)))
                    // Together with the required rule and the max length of 5, this accepts
                    // exactly five characters.
                    addTextChangeListener(LengthValidator(5, 5, getLocalizedString(R.string.ML_ENTER_VALID_SERVICE_ZIP)))
                }

                phoneField?.apply {
                    applyInputType(3)
                    // The same mask string is also given to FilteredLengthValidator below, so the
                    // two must be changed together.
                    setMask("(###) ###-####")
                    setMaxLength(10)
                    logText("Please enter valid mobile number.")
                    addTextChangeListener(RequiredFieldRule("Please enter valid mobile number."))
                    logText("Please enter valid mobile number.")
                    addTextChangeListener(FilteredLengthValidator(10, 10, "Please enter valid mobile number.", "(###) ###-####"))
                    logText("Enter Mobile Phone Number")
                    setHint("Enter Mobile Phone Number")
                }

            }else if (loginHelpFor == 2){
                // Mode 2 hides the zip code and reuses the email builder as a username input, with
                // a 500-character limit and only a required-field rule.
                binding.eltZipCode.visibility = View.GONE
                // USERNAME
                emailField?.apply {
                    applyInputType(1)
                    setHint(getLocalizedString(R.string.ML_USERNAME))
                    setMaxLength(500)
                    addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_ENTER_VALID_USER_NAME)))
                }
            }
        }

        // Every mode-specific view is hidden first, and each branch shows only what it needs, so
        // an unknown mode leaves all of them hidden.
        ViewUtils.hide(binding.rgUsernameResetMode)
        ViewUtils.hide(binding.llHowToReceiveEmailInstruction)
        ViewUtils.hide(binding.txtEnterYourUsername)

        if (loginHelpFor == 1) {
            binding.txtHowToReceivePasswordInstruction.text = getLocalizedString(R.string.ML_SEND_USERNAME)
            binding.btnSubmit.text = getLocalizedString(R.string.ML_SEND)
            ViewUtils.show(binding.rgUsernameResetMode)
            // This runs after the radio group is shown, so the email or phone field matches the
            // button checked at this moment.
            updateFieldVisibility()
            // Resolves the theme's primary text color. If the attribute does not resolve to a
            // color int, -1 is used, which is opaque white as an ARGB value.
            val typedValue = TypedValue()
            val theme: Resources.Theme = requireContext().theme
            theme.resolveAttribute(R.attr.scmTextColorPrimary, typedValue, true)
            val color: Int = if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                typedValue.data
            } else {
                -1
            }
            binding.rbUsernameEmail.setTextColor(color)
            // The same resolution is repeated for the second radio button.
            val typedValue1 = TypedValue()
            val theme1: Resources.Theme = requireContext().theme
            theme1.resolveAttribute(R.attr.scmTextColorPrimary, typedValue1, true)
            val color1: Int = if (typedValue1.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue1.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                typedValue1.data
            } else {
                -1
            }
            binding.rbUsernameText.setTextColor(color1)

            // Mode 1 always hides the link, whatever the bottom-link flag says, but its text and
            // underline are still set.
            binding.txtForgotUsernameLink.visibility = View.GONE
            ViewUtils.setUnderline(binding.txtForgotUsernameLink)
            // Question marks are stripped from the title text to form the link label.
            binding.txtForgotUsernameLink.text = getLocalizedString(R.string.ML_FORGOT_YOUR_PASSWORD).replace("?", "")

        }else if (loginHelpFor == 2){
            ViewUtils.show(binding.txtEnterYourUsername)
            binding.txtHowToReceivePasswordInstruction.text = getLocalizedString(R.string.ML_GET_UP_RUNNING_AGAIN)
            binding.btnSubmit.text = getLocalizedString(R.string.ML_SUBMIT)
            ViewUtils.show(binding.llHowToReceiveEmailInstruction)
            val typedValue = TypedValue()
            val theme: Resources.Theme = requireContext().theme
            theme.resolveAttribute(R.attr.scmTextColorPrimary, typedValue, true)
            val color: Int = if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                typedValue.data
            } else {
                -1
            }
            binding.rbEmail.setTextColor(color)
            val typedValue1 = TypedValue()
            val theme1: Resources.Theme = requireContext().theme
            theme1.resolveAttribute(R.attr.scmTextColorPrimary, typedValue1, true)
            val color1: Int = if (typedValue1.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue1.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                typedValue1.data
            } else {
                -1
            }
            binding.rbText.setTextColor(color1)

            // In mode 2 the link follows the flag passed in the arguments.
            if (isBottomLinkShown) {
                binding.txtForgotUsernameLink.visibility = View.VISIBLE
            } else {
                binding.txtForgotUsernameLink.visibility = View.GONE
            }

            ViewUtils.setUnderline(binding.txtForgotUsernameLink)
            binding.txtForgotUsernameLink.text =
                getLocalizedString(R.string.ML_FORGOT_USERNAME).replace("?", "")
        }

        binding.btnSubmit.setOnClickListener(DispatchClickListener(this, 12))

        // The link opens the other login help mode
        binding.txtForgotUsernameLink.setOnClickListener {
            // The link switches to the other mode through setSelectedOption, so the switch waits
            // for the config fetch and its feature check.
            if (loginHelpFor == 1)
                setSelectedOption("Forgot Password")
            else
                setSelectedOption("Forgot Username")
        }

        // The listener is registered in both modes, though the group is visible only in mode 1.
        binding.rgUsernameResetMode?.setOnCheckedChangeListener(RadioCheckListener(this))
    }

    /**
     * Updates the visibility of fields based on the selected reset mode.
     */
    fun updateFieldVisibility() {
        // Only mode 1 changes anything. Both fields are hidden, and then the one matching the
        // checked button is shown; with nothing checked, both stay hidden.
        if (loginHelpFor == 1) {
            binding.eltEmailUsername?.let { ViewUtils.hide(it) }
            binding.eltPhoneUsername?.let { ViewUtils.hide(it) }

            when (binding.rgUsernameResetMode.checkedRadioButtonId) {
                R.id.rbUsernameEmail -> binding.eltEmailUsername?.let { ViewUtils.show(it) }
                R.id.rbUsernameText -> binding.eltPhoneUsername?.let { ViewUtils.show(it) }
            }
        }
    }
}
