/*
 * Collects a username or email, a password with confirmation and a mobile number, plus terms and
 * paperless checkboxes. onCreateView finds every child view and builds the binding by hand.
 * onViewCreated then wraps the four inputs in TextFieldBuilder instances with limits and rules,
 * turns the terms words into a link and wires the click handlers. In the start-service flow it
 * also prefills the mobile number from the host activity's data. initViewModel must run before
 * observeViewModel, because the view model is lateinit.
 */
package app.startservice

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.click.BaseFragment2
import app.click.ClickDispatcher
import app.click.ClickDispatcher2
import app.click.ToolbarData
import app.ui.click.ClickListener
import app.ui.click.DispatchingClickListener
import app.ui.click.ErrorObserver
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R
import app.layout.binding.CreateOnlineAccountBinding
import app.misc.CursorCountMapper
import app.observers.ResultObserver
import app.registration2.RegistrationViewModel
import textinput.TextFieldBuilder
import app.util2.ModuleResources
import app.util2.SessionUtils
import validation.MaxLengthRule
import validation.MinLengthRule
import validation.RequiredFieldRule

class CreateOnlineAccountFragment : BaseFragment2() {

    /**
     * Set in onAttach only when the host activity implements ServiceRequestHolder. Otherwise it
     * stays null and the phone prefill is skipped.
     */
    var startServiceListener: ServiceRequestHolder? = null
    /**
     * The four field builders are created in onViewCreated only when the fragment has an activity.
     * They stay null otherwise, so callers reach them through safe calls.
     */
    var usernameField: TextFieldBuilder? = null
    var passwordField: TextFieldBuilder? = null
    var confirmPasswordField: TextFieldBuilder? = null
    var mobileField: TextFieldBuilder? = null

    /**
     * Reading this before initViewModel assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var regViewModel: RegistrationViewModel
    var openFragmentFor: String = ""
    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it.
     */
    lateinit var binding: CreateOnlineAccountBinding

    /**
     * Both observers use the fragment as lifecycle owner, so delivery follows the fragment's
     * lifecycle.
     */
    override fun observeViewModel() {
        regViewModel.events.observe(this, ErrorObserver(this, 8))
        regViewModel.messages.observe(this, ResultObserver(this, 6))
    }

    override fun initViewModel() {
        regViewModel = ViewModelProvider(this)[RegistrationViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.service_create_online_account, container, false)

        // Fails the same way generated view bindings do when a child view is missing.
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // Each lookup throws with the resource name when the id is absent from the inflated
        // layout, so a layout change fails here rather than later.
        val btnNext: SCMButton = findRequiredView(R.id.btnNext)
        val chkAgreeToTC: SCMCheckBox = findRequiredView(R.id.chkAgreeToTC)
        val chkEnrollInPaperless: SCMCheckBox = findRequiredView(R.id.chkEnrollInPaperless)
        val eltConfirmPassword: ExSCMEditText = findRequiredView(R.id.eltConfirmPassword)
        val eltMobileNumber: ExSCMEditText = findRequiredView(R.id.eltMobileNumber)
        val eltPassword: ExSCMEditText = findRequiredView(R.id.eltPassword)
        val eltUsernameOrEmail: ExSCMEditText = findRequiredView(R.id.eltUsernameOrEmail)
        val iconConfirmPassword: IconTextView = findRequiredView(R.id.iconConfirmPassword)
        val iconMobile: IconTextView = findRequiredView(R.id.iconMobile)
        val iconPassword: IconTextView = findRequiredView(R.id.iconPassword)
        val iconUsernameEmail: IconTextView = findRequiredView(R.id.iconUsernameEmail)
        val rlBottomLayout: RelativeLayout = findRequiredView(R.id.rlBottomLayout)

        // The root is cast to ScrollView, so a layout with another root type throws
        // ClassCastException here. Arguments are passed positionally and must follow the binding
        // constructor's order.
        binding = CreateOnlineAccountBinding(
            view as ScrollView,
            btnNext,
            chkAgreeToTC,
            chkEnrollInPaperless,
            eltConfirmPassword,
            eltMobileNumber,
            eltPassword,
            eltUsernameOrEmail,
            iconConfirmPassword,
            iconMobile,
            iconPassword,
            iconUsernameEmail,
            rlBottomLayout
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null arguments bundle or a missing key both fall back to START_SERVICE, so the phone
        // prefill below runs by default.
        openFragmentFor = arguments?.getString("OPEN_FRAGMENT_FOR")
            ?: "START_SERVICE"

        // The activity serves as context. A detached fragment configures none of the fields.
        activity?.let { context ->
            usernameField = TextFieldBuilder(context, binding.eltUsernameOrEmail).apply {
                applyInputType(1)
                setMaxLength(64)
                addTextChangeListener(
                    RequiredFieldRule(getLocalizedString(R.string.ML_USERNAME_OR_EMAIL_ADDRESS_EMPTY))
                )
                addTextChangeListener(
                    MinLengthRule(6, getLocalizedString(R.string.ML_USERNAME_INVALID_MIN_LENGTH))
                )
                addTextChangeListener(
                    MaxLengthRule(500, getLocalizedString(R.string.ML_USERNAME_INVALID_MAX_LENGTH))
                )
            }

            passwordField = TextFieldBuilder(context, binding.eltPassword).apply {
                applyInputType(5)
                // The end icon is drawn from font glyphs: visibility-off and visibility, both in
                // md_grey_500, sized from the 22sp dimension truncated to an Int.
                setEndIconFonts(
                    SessionUtils.getStringResource(R.string.sdge_icon_visibility_off),
                    ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                    SessionUtils.getStringResource(R.string.sdge_icon_visibility),
                    ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                    CursorCountMapper.getDimensionValue(R.dimen.textSize_22sp).toInt()
                )
                setMaxLength(100)
                addTextChangeListener(
                    RequiredFieldRule(getLocalizedString(R.string.ML_CREATE_PASSWORD_EMPTY))
                )
            }

            // Same icon setup as the password field, with only a required rule attached.
            confirmPasswordField = TextFieldBuilder(context, binding.eltConfirmPassword).apply {
                applyInputType(5)
                setEndIconFonts(
                    SessionUtils.getStringResource(R.string.sdge_icon_visibility_off),
                    ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                    SessionUtils.getStringResource(R.string.sdge_icon_visibility),
                    ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                    CursorCountMapper.getDimensionValue(R.dimen.textSize_22sp).toInt()
                )
                setMaxLength(500)
                addTextChangeListener(
                    RequiredFieldRule(getLocalizedString(R.string.ML_ENTER_CONFIRM_PASSWORD))
                )
            }

            // The mask lays out ten digits as three, three and four. The two rules carry the same
            // localized message.
            mobileField = TextFieldBuilder(context, binding.eltMobileNumber).apply {
                applyInputType(6)
                setMask("(###) ###-####")
                addTextChangeListener(
                    RequiredFieldRule(getLocalizedString(R.string.ML_MOBILE_PHONE_EMPTY))
                )
                addTextChangeListener(
                    TenDigitNumberValidator(this@CreateOnlineAccountFragment, getLocalizedString(R.string.ML_MOBILE_PHONE_EMPTY))
                )
            }
        }

        // Makes the terms part of the checkbox label clickable.
        val agreeText = getLocalizedString(R.string.ML_I_AGREE_TO_THE) + " "
        val termsText = getLocalizedString(R.string.ML_TERMS_CONDITION)
        val agreeSpannable = SpannableString(agreeText + termsText)
        agreeSpannable.setSpan(
            TermsLinkSpan(this),
            agreeText.length,
            agreeText.length + termsText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.chkAgreeToTC.text = agreeSpannable
        // Without LinkMovementMethod the text does not route touches to the ClickableSpan, so the
        // terms link would not respond.
        binding.chkAgreeToTC.movementMethod = LinkMovementMethod.getInstance()

        binding.btnNext.setOnClickListener(ClickDispatcher2(this, 24))
        binding.iconPassword.setOnClickListener(ClickDispatcher(this, 24))
        binding.iconMobile.setOnClickListener(DispatchingClickListener(this, 17))
        binding.iconConfirmPassword.setOnClickListener(ClickListener(this, 15))

        // Compared ignoring case, so any casing of START_SERVICE prefills.
        if (openFragmentFor.equals("START_SERVICE", ignoreCase = true)) {
            startServiceListener?.getData()
            mobileField?.apply {
                // A null holder, data, pricing or phone number leaves the mobile field empty.
                editText.setText(startServiceListener?.getData()?.pricing?.phoneNumber ?: "")
            }
        }
    }

    /**
     * The title is always the START_SERVICE module title, whatever openFragmentFor holds.
     */
    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(ModuleResources.getModuleTitle("START_SERVICE"))
    }

    override fun onAttach(context: Context) {
        // The holder is captured before super.onAttach. A context that does not implement
        // ServiceRequestHolder leaves the field unchanged.
        if (context is ServiceRequestHolder) {
            startServiceListener = context
        }
        super.onAttach(context)
    }
}
