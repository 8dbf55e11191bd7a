/*
 * Hands a successful validation of the first registration step to the fragment, which gathers the
 * entered information; errors are ignored.
 */
package app.registration

import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import form.validation.FormValidator

internal class RegistrationStepOneValidator(
    private val registrationView: RegistrationStep1Fragment
) : FormValidator.ValidationCallback {

    override fun onSuccess(values: List<String>) {
        registrationView.collectRegistrationInfo()
    }

    override fun onError(errors: List<String>) {
    }
}
