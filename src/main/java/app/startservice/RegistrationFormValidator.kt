/*
 * After the form validator reports success, this checks the password rules of
 * CreateOnlineAccountFragment. It shows either a breakdown of the unmet requirements or a mismatch
 * error. Only when neither applies does it show progress and ask the registration view model to
 * check the username.
 */
package app.startservice

import app.billing.util.BillingHelper
import app.misc.RegistrationStatus
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import form.validation.FormValidator

class RegistrationFormValidator(private val fragment: CreateOnlineAccountFragment) : FormValidator.ValidationCallback {
    override fun onSuccess(successMessages: List<String>) {
        var hasError = false
        val password: String? = fragment.passwordField?.getFilteredText()
        val confirmPassword: String? = fragment.confirmPasswordField?.getFilteredText()
        // password!! throws if passwordField is null, because the safe call above then yields
        // null.
        if (!BillingHelper.isValidPassword(password!!)) {
            val builder = StringBuilder(SessionUtils.getStringRes(R.string.ML_PASSWORD_NOT_MEET_RQUIREMENT))
            // Each of the five flags passed is true when that requirement fails, so the appended
            // text can list only the unmet rules.
            builder.append(RegistrationStatus.getCapacity('\n'))
                .append(
                    PhoneFormatter.buildRequirementsText(
                        !BillingHelper.hasValidLength(password),
                        !BillingHelper.containsLowercase(password),
                        !BillingHelper.containsUppercase(password),
                        !BillingHelper.containsDigit(password),
                        !BillingHelper.containsSpecialChar(password)
                    )
                )
            PhoneFormatter.showError(fragment.passwordField, builder.toString())
            hasError = true
        } else if (!password.equals(
                confirmPassword,
                ignoreCase = false
            )
        ) {
            val mismatchText = SessionUtils.getStringRes(R.string.ML_NEW_CONFIRM_PASSWORD_NOT_MATCH)
            // This error goes straight onto the confirm field's layout and is skipped if the field
            // or its layout is null.
            fragment.confirmPasswordField?.layout?.error = mismatchText
            hasError = true
        }
        if (!hasError) {
            // usernameField!! throws if the field is null, and this happens before progress is
            // shown.
            val username: String = fragment.usernameField!!.getFilteredText()
            fragment.showProgress()
            fragment.regViewModel.checkUsername(username)
        }
    }

    /**
     * Empty: a failed form validation causes no further action from this callback.
     */
    override fun onError(errorMessages: List<String>) {
    }
}
