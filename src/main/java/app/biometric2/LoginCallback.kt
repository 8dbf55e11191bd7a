/*
 * Forwards a successful form validation to LoginActivity.validateLogin with the fixed tag
 * "LOGIN_AUTH_TAG"; validation errors trigger nothing here.
 */
package app.biometric2

import com.pelnelio.scm.module.login.view.LoginActivity
import form.validation.FormValidator

class LoginCallback(private val activity: LoginActivity) :
    FormValidator.ValidationCallback {
    override fun onSuccess(values: List<String>) {
        activity.validateLogin("LOGIN_AUTH_TAG")
    }

    override fun onError(errors: List<String>) {
        /* no-op */
    }
}
