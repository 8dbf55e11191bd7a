/*
 * Shows a change-password screen with current, new and confirm fields, and sends the change to a
 * remote service through the ProfileViewModel repository. onCreateView binds the required views,
 * and onViewCreated creates the view model, subscribes to its result and message LiveData, builds
 * the toolbar and sets up the fields and buttons. Submit runs FormValidator over the three fields
 * with ChangePasswordValidationListener as callback, which calls changePassword only when its own
 * checks pass. changePassword shows a loading dialog and stores the new password so the result
 * observer can hand it to passwordChangeListener; both observers hide the dialog.
 */
package app.changepassword

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.account.settings.ProfileViewModel
import app.click.BaseFragment
import app.click.TextBuilder
import app.click.ToolbarBinder
import app.click.ToolbarData
import app.layout.binding.InnerLayoutBinding
import app.misc.CursorCountMapper
import textinput.TextFieldBuilder
import app.util2.LoadingDialog
import app.util2.PhoneFormatter
import app.util2.SessionHolder
import app.util2.SessionUtils
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R
import form.validation.FormValidator
import app.cache.PreferenceStore
import androidx.core.content.ContextCompat
import validation.RequiredFieldRule

class ChangePasswordFragment : BaseFragment() {
    companion object {
        /** The screen's default mode, read by the error observer. */
        const val DEFAULT_MODE = 0
    }

    /**
     * Receives the new password and this fragment once passwordResult emits, so the host can act
     * on the change and on the dialog.
     */
    interface PasswordChangeListener {
        fun onPasswordChanged(newPassword: String, fragmentManager: DialogFragment)
    }

    /**
     * Set only in onCreateView; onViewCreated reads it, so that order is required.
     */
    lateinit var binding: InnerLayoutBinding
    /**
     * These three stay null until onViewCreated runs with a context attached; the submit handler
     * dereferences them with !!.
     */
    var currentPasswordField: TextFieldBuilder? = null
    var newPasswordField: TextFieldBuilder? = null
    var confirmPasswordField: TextFieldBuilder? = null
    lateinit var myProfileViewModel: ProfileViewModel
    /**
     * If no listener is set, a successful result only hides the loading dialog.
     */
    var passwordChangeListener: PasswordChangeListener? = null

    /**
     * Holds the password from the latest changePassword call, because the passwordResult observer
     * ignores the emitted value and reports this instead; it is empty before the first call.
     */
    var newpassword: String = ""

    /**
     * Needs onViewCreated to have run first, since myProfileViewModel is lateinit and reading it
     * earlier throws. The current password falls back to an empty string if its field was never
     * built.
     */
    fun changePassword(newPassword: String) {
        activity?.let {
            LoadingDialog.showLoading(it)
        }
        newpassword = newPassword
        val currentPassword = currentPasswordField?.getText() ?: ""
        val userId = SessionHolder.activeAccount.userId
        val accountNumber = SessionHolder.activeAccount.accountNumber;
        // The casts throw ClassCastException if either stored preference is not a String; the
        // defaults are an empty address and "EN".
        val ipAddress = (PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "") as String)
        val languageCode = (PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String)


        // userId is sent twice, as UserID and as uniqueCustomerID.
        val body = hashMapOf<String, Any>(
            "UserID" to userId,
            "AccountNumber" to accountNumber,
            "oldpassword" to currentPassword,
            "newpassword" to newPassword,
            "IpAddress" to ipAddress,
            "LanguageCode" to languageCode,
            "uniqueCustomerID" to userId
        )
        // Runs before the post, so anything it adds to the map is sent with the request.
        SessionUtils.Helpers.addDeviceParams(body)
        // The response is not handled here; the fragment reacts only through the passwordResult
        // and messages observers set up in onViewCreated.
        myProfileViewModel.repository.post("https://api.portal.example/service-api/v1/UserLogin/ChangeUsersPassword", "CHANGE_PASSWORD_TAG", body)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.change_password_dialog, container, false);
        // Each required child view is looked up in turn; the first missing one is reported
        var missingId = R.id.btnCancel
        val btnCancel = layout.findViewById<SCMButton>(R.id.btnCancel)
        if (btnCancel != null) {
            missingId = R.id.btnSubmit
            val btnSubmit = layout.findViewById<SCMButton>(R.id.btnSubmit)
            if (btnSubmit != null) {
                // The layout root must be a CoordinatorLayout; this cast runs only after both
                // buttons are found and throws ClassCastException otherwise.
                val root = layout as CoordinatorLayout
                missingId = R.id.eltConfirmPassword
                val eltConfirmPassword = layout.findViewById<ExSCMEditText>(R.id.eltConfirmPassword)
                if (eltConfirmPassword != null) {
                    missingId = R.id.eltCurrentPassword
                    val eltCurrentPassword = layout.findViewById<ExSCMEditText>(R.id.eltCurrentPassword)
                    if (eltCurrentPassword != null) {
                        missingId = R.id.eltNewPassword
                        val eltNewPassword = layout.findViewById<ExSCMEditText>(R.id.eltNewPassword)
                        if (eltNewPassword != null) {
                            missingId = R.id.txtPasswordHint
                            val txtPasswordHint = layout.findViewById<SCMTextView>(R.id.txtPasswordHint)
                            if (txtPasswordHint != null) {
                                binding = InnerLayoutBinding(
                                    root,
                                    btnCancel = btnCancel,
                                    btnSubmit = btnSubmit,
                                    root = root,
                                    eltConfirmPassword = eltConfirmPassword,
                                    eltCurrentPassword = eltCurrentPassword,
                                    eltNewPassword = eltNewPassword,
                                    txtPasswordHint = txtPasswordHint)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // missingId still names the last view looked up, so a missing btnSubmit gives a message
        // ending in the full resource name of btnSubmit, in package:id/name form.
        val resourceName = layout.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives.
        myProfileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        // Observe LiveData for password update result and error
        myProfileViewModel.passwordResult.observe(this) {
            LoadingDialog.hideLoading()
            // The listener is called only while an activity is attached.
            activity?.let {
                passwordChangeListener?.onPasswordChanged(newpassword, this@ChangePasswordFragment)
            }
        }
        myProfileViewModel.messages.observe(this) { error ->
            LoadingDialog.hideLoading()
            // A message is shown only with a context attached and a non-null error, but the loader
            // is hidden in every case.
            context?.let {
                if (error != null) {
                    showMessage(error.message)
                }
            }
        }


        // Built first, then applied only when the context is an Activity; the back icon triggers
        // the activity's back handling.
        ToolbarData().apply {
            setLeftIcon(
                text = TextBuilder.getString2(R.string.sdge_icon_back, "getString(...)"),
                clickListener = View.OnClickListener { requireActivity().onBackPressed() },
                importance = 1,
                leftIconAccessibilityText = SessionUtils.Helpers.getStringRes(R.string.ML_GO_BACK)
            )
            setCenterHeader(SessionUtils.Helpers.getStringRes(R.string.ML_PASSWORD))
            setToolbarAccessibility(SessionUtils.Helpers.getStringRes(R.string.ML_PASSWORD))
            setMargin()
        }.also { data ->
            val activity = context as? Activity
            activity?.let {
                ToolbarBinder.applyToolbarToView(it, data, view)
            }
        }

        // Set up your views
        context?.let { ctx ->
            //current passsword
            currentPasswordField = TextFieldBuilder(ctx, binding.eltCurrentPassword).apply {
                // The end icon setup uses the same grey for both states and is repeated for all
                // three fields.
                applyInputType(5)
                setEndIconFonts(
                    activeIcon = SessionUtils.Helpers.getStringResource(R.string.sdge_icon_visibility_off),
                    fontColor = ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                    inactiveIcon = SessionUtils.Helpers.getStringResource(R.string.sdge_icon_visibility),
                    inActiveFontColor = ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                    endIconFontSize = CursorCountMapper.getDimensionValue(R.dimen.textSize_22sp).toInt()
                )
                setHint(SessionUtils.Helpers.getStringRes(R.string.ML_CURRENT_PASSWORD))
                addTextChangeListener(RequiredFieldRule(SessionUtils.Helpers.getStringRes(R.string.ML_ENTER_CURRENT_PASSWORD)))
                // The current password is capped at 500 characters, looser than the 100 allowed
                // for a new one.
                setMaxLength(500)
                setAllowedCharacters(
                    listOfCharacters = "(~!@#$%^&*_-+=`|(){}[]:;\"'<>,.?/)",
                    ignoreCase = true
                )
            }

            //new passsword
            newPasswordField = TextFieldBuilder(ctx, binding.eltNewPassword).apply {
                applyInputType(5)
                setEndIconFonts(
                    activeIcon = SessionUtils.Helpers.getStringResource(R.string.sdge_icon_visibility_off),
                    fontColor = ContextCompat.getColor(
                        GlobalAccess.getAppContext(),
                        R.color.md_grey_500
                    ),
                    inactiveIcon = SessionUtils.Helpers.getStringResource(R.string.sdge_icon_visibility),
                    inActiveFontColor = ContextCompat.getColor(
                        GlobalAccess.getAppContext(),
                        R.color.md_grey_500
                    ),
                    endIconFontSize = CursorCountMapper.getDimensionValue(R.dimen.textSize_22sp).toInt()
                )
                setHint(SessionUtils.Helpers.getStringRes(R.string.ML_NEW_PASSWORD))
                // Matches the 8..100 length range that ChangePasswordValidationListener checks.
                setMaxLength(100)
                addTextChangeListener(RequiredFieldRule(SessionUtils.Helpers.getStringRes(R.string.ML_ENTER_NEW_PASSWORD)))
                setAllowedCharacters(
                    listOfCharacters = "(~!@#$%^&*_-+=`|(){}[]:;\"'<>,.?/)",
                    ignoreCase = true
                )
            }

            //confirm passsword
            confirmPasswordField = TextFieldBuilder(ctx, binding.eltConfirmPassword).apply {
                applyInputType(5)
                setEndIconFonts(
                    activeIcon = SessionUtils.Helpers.getStringResource(R.string.sdge_icon_visibility_off),
                    fontColor = ContextCompat.getColor(
                        GlobalAccess.getAppContext(),
                        R.color.md_grey_500
                    ),
                    inactiveIcon = SessionUtils.Helpers.getStringResource(R.string.sdge_icon_visibility),
                    inActiveFontColor = ContextCompat.getColor(
                        GlobalAccess.getAppContext(),
                        R.color.md_grey_500
                    ),
                    endIconFontSize = CursorCountMapper.getDimensionValue(R.dimen.textSize_22sp).toInt()
                )
                setHint(SessionUtils.Helpers.getStringRes(R.string.ML_CONFIRM_PASSWORD))
                addTextChangeListener(RequiredFieldRule(SessionUtils.Helpers.getStringRes(R.string.ML_ENTER_CONFIRM_PASSWORD)))
                // No maximum length is set on the confirm field, only the same symbol list as the
                // other two.
                setAllowedCharacters(
                    listOfCharacters = "(~!@#$%^&*_-+=`|(){}[]:;\"'<>,.?/)",
                    ignoreCase = true
                )
            }
        }

        // hundredCharMaximum = true keeps the shown rules in line with the 100-character cap
        // above.
        binding.txtPasswordHint.setText(PhoneFormatter.buildPasswordRules(hundredCharMaximum = true))

        binding.btnCancel.setOnClickListener({
            // Handle cancel button click
            dismiss()
        })


        binding.btnSubmit.setOnClickListener {
            // A new validator is made for each click; the !! throws if the fields were never built
            // because no context was attached in onViewCreated.
            FormValidator(requireContext()).apply { callback = ChangePasswordValidationListener(this@ChangePasswordFragment) }.validate(
                currentPasswordField!!.listenerHolder, newPasswordField!!.listenerHolder, confirmPasswordField!!.listenerHolder
            )
        }
    }
}
