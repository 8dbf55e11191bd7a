/*
 * Runs the checks the per-field rules leave out, once FormValidator reports success. It first
 * tests the new password against a complexity pattern, and only if that passes compares it with
 * the confirmation. On either failure it sets an error on that field; when both pass it calls
 * fragment.changePassword.
 */
package app.changepassword

import com.pelnelio.sdgeemr.R
import form.validation.FormValidator
import java.util.regex.Matcher
import java.util.regex.Pattern
import app.cache.PreferenceStore
import app.misc.RegistrationStatus
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import text.StringUtils

class ChangePasswordValidationListener(val fragment: ChangePasswordFragment)  : FormValidator.ValidationCallback {

        override fun onSuccess(data: List<String>) {
            val currentPass = fragment.currentPasswordField?.getText()
            val newPass = fragment.newPasswordField?.getText()
            val confirmPass = fragment.confirmPasswordField?.getText()
            var isError = false

            val savedPass = (PreferenceStore.getEncryptedPreference("com.pelnelio.scm.login_password", "") as String)
            // Needs a digit, a lowercase and an uppercase letter, one listed symbol, no whitespace
            // and 8 to 100 characters. "Abcdef1!" matches; "abcdef1!" fails, so the capital flag
            // below is true.
            val passwordPattern = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[~!@#\$%^&*\\-+=_])(?=\\S+\$).{8,100})"
            val pattern: Pattern = Pattern.compile(passwordPattern)
            val matcher: Matcher = pattern.matcher(newPass!!)
            if (!matcher.matches()) {
                // Each flag passed to buildPasswordRules is true for a failed rule: the first when
                // the length is outside 8..100, the last when it is over 100.
                val builder = StringBuilder(SessionUtils.Helpers.getStringRes(R.string.ML_PASSWORD_NOT_MEET_RQUIREMENT))
                    .append(
                        RegistrationStatus.getCapacity('\n').append(
                            PhoneFormatter.buildPasswordRules(
                                !(newPass.length in 8..100),
                                !Pattern.compile(".*[a-z]+.*").matcher(newPass).matches(), // small
                                !Pattern.compile(".*[A-Z]+.*").matcher(newPass).matches(), // capital
                                !Pattern.compile(".*[0-9]+.*").matcher(newPass).matches(), // number
                                !Pattern.compile(".*[~!@#\$%^&*\\-+=_]+.*").matcher(newPass).matches(), // special char
                                newPass.length > 100
                            )
                        ).toString()
                    )
                    .toString();
                PhoneFormatter.setFieldError(fragment.newPasswordField, builder)
                isError = true
            } else if (!StringUtils.equalsIgnoreCase(newPass, confirmPass, false)) {
                fragment.confirmPasswordField?.layout?.setError(SessionUtils.Helpers.getStringRes(R.string.ML_NEW_CONFIRM_PASSWORD_NOT_MATCH))
                isError = true
            }

            if(!isError) {
                // Reads the field again, which gives the same text as newPass.
                fragment.changePassword(fragment.newPasswordField!!.getText().toString())
            }

        }

        override fun onError(errors: List<String>) {
        }
    }
