/*
 * Runs after the password form passes its field rules and adds the checks those rules don't cover:
 * first password strength, then the matching confirmation, and only then a request to the view
 * model to check the username.
 */
package app.registration

import app.password.PasswordRules
import text.StringUtils
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import form.validation.FormValidator

/**
 * Handles validation success for the password form.
 */
internal class PasswordValidationListener(
    private val fragment: RegistrationStep3Fragment
) : FormValidator.ValidationCallback {

    override fun onSuccess(values: List<String>) {
        val password = fragment.passwordField?.getFilteredText()
        val confirmPassword = fragment.confirmPasswordField?.getFilteredText()
        // Each failed rule is passed as true, so the message lists only the unmet requirements,
        // plus a flag for passwords over 100 characters.
        if (!PasswordRules.isValidPassword(password!!)) {
            val message = "${SessionUtils.getStringRes(R.string.ML_PASSWORD_NOT_MEET_RQUIREMENT)}" +
                '\n' +
                PhoneFormatter.buildPasswordRules(
                    !PasswordRules.hasValidLength(password),
                    !PasswordRules.containsLowercase(password),
                    !PasswordRules.containsUppercase(password),
                    !PasswordRules.containsDigit(password),
                    !PasswordRules.containsSpecialChar(password),
                    password.length > 100
                )
            PhoneFormatter.setFieldError(fragment.passwordField, message)
        } else if (!StringUtils.equalsIgnoreCase(password, confirmPassword, false)) {
            PhoneFormatter.setFieldError(fragment.confirmPasswordField,
                SessionUtils.getStringRes(R.string.ML_NEW_CONFIRM_PASSWORD_NOT_MATCH))
        } else {
            val username = fragment.usernameField!!.getFilteredText()
            // Progress is shown before the check; the answer comes back through the view model
            // observers that the fragment registers.
            fragment.showProgress()
            fragment.regViewModel.checkUsername(username)
        }
    }

    override fun onError(errors: List<String>) {
    }
}
