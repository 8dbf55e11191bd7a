/*
 * Submits the registration through the fragment once the form validates; validation errors trigger
 * nothing here.
 */
package app.registration

import com.pelnelio.scm.module.registration.view.RegistrationFragment
import form.validation.FormValidator

internal class RegistrationStepValidator(
    private val view: RegistrationFragment
) : FormValidator.ValidationCallback {

    override fun onSuccess(values: List<String>) {
        this.view.submitRegistration()
    }

    override fun onError(errors: List<String>) {
    }
}
