/*
 * On successful validation, requests password help with the owner's email text, which must be
 * non-null; errors are left to FormValidator's field messages.
 */
package loginhelp.listeners

import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment
import form.validation.FormValidator

internal class SingleFieldValidationCallback(private val owner: LoginHelpFragment) :
    FormValidator.ValidationCallback {

    override fun onSuccess(values: List<String>) {
        val emailValue = owner.emailField?.getFilteredText()!!
        owner.requestPasswordHelp(emailValue)
    }

    override fun onError(errors: List<String>) {

    }
}
