/*
 * Builds the third registration screen, where the user enters a username, a password with its
 * confirmation, and a security question with its answer. onViewCreated reads the data passed from
 * the previous step, wraps each input layout in a TextFieldBuilder with length limits,
 * required-field rules and allowed characters, and wires the next button and field icons to click
 * dispatchers. The fields and the selected question are public so that separate listener classes
 * can read and update them: the password listener validates and starts the username check, and the
 * question listener stores the chosen item. View model events and messages reach the fragment
 * through the observers set in observeViewModel.
 */
package app.registration

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.greenbutton.download.FragmentObserver
import navigation.ModuleHost
import app.layout.binding.RegistrationStep3FragmentBinding
import app.listeners.DispatchingClickListener
import app.misc.CursorCountMapper
import app.observers.ChangeObserver
import app.observers.ClickDispatcher
import app.registration2.RegistrationViewModel
import app.selection.ListItem
import app.ui.click.ToolbarBinding
import app.ui.click.ClickDispatcher2
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.registration.model.RegistrationData
import com.pelnelio.scm.module.registration.model.SinglePageResponse
import com.pelnelio.sdgeemr.R
import org.json.JSONObject
import textinput.TextFieldBuilder
import androidx.core.content.ContextCompat
import validation.MaxLengthRule
import validation.MinLengthRule
import validation.RequiredFieldRule

/**
 * Third registration step: username, password and security question.
 */
class RegistrationStep3Fragment : BaseFragment2() {

    var items: ArrayList<ListItem> = ArrayList<ListItem>()
    lateinit var binding: RegistrationStep3FragmentBinding
    lateinit var regViewModel:RegistrationViewModel
    /**
     * Each field stays null until onViewCreated builds it, which happens only while the fragment
     * has an activity.
     */
    var usernameField: TextFieldBuilder? = null
    var passwordField: TextFieldBuilder? = null
    var confirmPasswordField: TextFieldBuilder? = null
    var securityQuestionField: TextFieldBuilder? = null
    var securityAnswerField: TextFieldBuilder? = null
    var activityListener: ModuleHost?=null
    /**
     * Set by the security question selection listener when the user picks a question; null until
     * then.
     */
    var selectedItem: ListItem?=null
    /**
     * Carried over from the previous step through the REG_DATA_KEY argument, and null when that
     * argument is missing.
     */
    var registrationData:RegistrationData?=null
    var singlePageResponse:SinglePageResponse?=null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun observeViewModel() {
        regViewModel.events.observe(this, ChangeObserver(this, 5))
        regViewModel.messages.observe(this, FragmentObserver(this, 2))
    }

    override fun initViewModel() {
        // The view model is scoped to this fragment, so it is not shared with other registration
        // steps.
        regViewModel = ViewModelProvider(this).get(RegistrationViewModel::class.java)
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = RegistrationStep3FragmentBinding.inflate(inflater, container, false)
        // The binding is stored in the lateinit field before onViewCreated runs; reading it any
        // earlier would throw.
        this.binding = binding
        return binding.root
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values are optional: a missing key leaves the field null instead of failing.
        if (arguments != null) {
            registrationData = if(requireArguments().getSerializable("REG_DATA_KEY") != null) requireArguments().getSerializable("REG_DATA_KEY") as RegistrationData else null
            // The previous response arrives as raw JSON text and is parsed again here, only when
            // the argument has text.
            singlePageResponse = if(ViewUtils.hasText(requireArguments().getString("SINGLE_PAGE_RESPONSE_DATA_KEY")))
                SinglePageResponse.fromJson(JSONObject(requireArguments().getString("SINGLE_PAGE_RESPONSE_DATA_KEY")!!)) else null
        }
        val ctx = this.activity
        // With no attached activity no field is built, so every field reference stays null.
        if (ctx != null) {
            this.usernameField = TextFieldBuilder(ctx, this.binding.eltEmailOrUsername).also { b ->
                b.applyInputType(1)
                // The 64-character input cap matches the MaxLengthRule limit below, and the
                // 6-character minimum has its own rule.
                b.setMaxLength(64)
                b.addTextChangeListener(
                    RequiredFieldRule(
                        this.getLocalizedString(R.string.ML_USERNAME_OR_EMAIL_ADDRESS_EMPTY)
                    )
                )
                b.addTextChangeListener(
                    MinLengthRule(6, this.getLocalizedString(R.string.ML_USERNAME_INVALID_MIN_LENGTH))
                )
                b.addTextChangeListener(
                    MaxLengthRule(64, this.getLocalizedString(R.string.ML_USERNAME_INVALID_MAX_LENGTH))
                )
                b.setAllowedCharacters("+-_@.", true)
            }
            this.passwordField = TextFieldBuilder(ctx, this.binding.eltCreatePassword).also { b ->
                b.applyInputType(5)
                // The end icon uses the visibility-off and visibility glyphs, both in the same
                // grey and sized from the 22sp dimension.
                b.setEndIconFonts(
                    SessionUtils.getStringResource(R.string.sdge_icon_visibility_off),
                    ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                    SessionUtils.getStringResource(R.string.sdge_icon_visibility),
                    ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                    CursorCountMapper.getDimensionValue(R.dimen.textSize_22sp).toInt()
                )
                b.setMaxLength(100)
                // Only a required rule is attached here; strength and length are checked later by
                // the password validation listener.
                b.addTextChangeListener(
                    RequiredFieldRule(this.getLocalizedString(R.string.ML_CREATE_PASSWORD_EMPTY))
                )
                b.setAllowedCharacters("(~!@#$%^&*_-+=`|(){}[]:;\"'<>,.?/)", true)
            }
            this.confirmPasswordField = TextFieldBuilder(ctx, this.binding.eltConfirmPassword).also { b ->
                b.applyInputType(5)
                b.setEndIconFonts(
                    SessionUtils.getStringResource(R.string.sdge_icon_visibility_off),
                    ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                    SessionUtils.getStringResource(R.string.sdge_icon_visibility),
                    ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                    CursorCountMapper.getDimensionValue(R.dimen.textSize_22sp).toInt()
                )
                b.setMaxLength(500)
                b.addTextChangeListener(
                    RequiredFieldRule(this.getLocalizedString(R.string.ML_ENTER_CONFIRM_PASSWORD))
                )
                b.setAllowedCharacters("(~!@#$%^&*_-+=`|(){}[]:;\"'<>,.?/)", true)
            }
            // The question field shows the localized select prompt until a question is picked, and
            // then the selection listener replaces it with the chosen label; clicks on its end
            // icon go to a click dispatcher.
            this.securityQuestionField = TextFieldBuilder(ctx, this.binding.eltSecurityQuestion)
                .also { b ->
                    b.applyInputType(1)
                    b.setEndIcon(
                        this.getString(R.string.sdge_icon_down),
                        ClickDispatcher2(this, 11)
                    )
                    b.setText(this.getLocalizedString(R.string.ML_SELECT))
                }
            this.securityAnswerField = TextFieldBuilder(ctx, this.binding.eltSecurityQuestionValue)
                .also { b ->
                    b.applyInputType(1)
                    // The answer must be 4 to 100 characters long, and both bounds share one error
                    // message.
                    b.addTextChangeListener(
                        RequiredFieldRule(this.getLocalizedString(R.string.ML_SECURITY_AND_BLANK))
                    )
                    b.addTextChangeListener(
                        MinLengthRule(4, this.getLocalizedString(R.string.ML_SECURITY_ANS_INVALID_LENGTH))
                    )
                    b.addTextChangeListener(
                        MaxLengthRule(100, this.getLocalizedString(R.string.ML_SECURITY_ANS_INVALID_LENGTH))
                    )
                }
        }
        this.binding.btnNext.setOnClickListener(ToolbarBinding(this, 12))
        this.binding.iconUsername.setOnClickListener(DispatchingClickListener(this, 11))
        this.binding.iconPassword.setOnClickListener(ClickDispatcher(this, 15))
        this.binding.iconConfirmPassword.setOnClickListener(app.network2.ClickDispatcher(this, 14))
    }

    public override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(getLocalizedString(R.string.ML_SIGN_UP_FOR_MY_ACCOUNT))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a ModuleHost leaves activityListener null instead of failing a cast.
        this.activityListener = if (context is ModuleHost) context else null
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
