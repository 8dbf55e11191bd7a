/*
 * On successful validation, reads the email, zip and phone text from the owner fragment and
 * requests username help. Email and zip must be non-null or the !! throws, while phone may be
 * missing. Errors are left to the field messages FormValidator sets.
 */
package loginhelp.listeners

import app.util2.ViewUtils.trimOrEmpty
import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment
import form.validation.FormValidator

internal class MultiFieldValidationCallback(private val owner: LoginHelpFragment) :
    FormValidator.ValidationCallback {

    override fun onSuccess(values: List<String>) {
        val emailValue = owner.emailField?.getFilteredText()!!
        val zipNumber = owner.zipField?.getFilteredText()!!
        val phoneField = owner.phoneField
        val number = trimOrEmpty(phoneField?.getFilteredText())
        owner.requestUsernameHelp(emailValue, zipNumber, number)
    }

    override fun onError(errors: List<String>) {

    }

}
