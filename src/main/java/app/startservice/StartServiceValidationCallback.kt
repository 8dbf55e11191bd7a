/*
 * Form-validation callback: success hands off to the fragment's submitSearchAndValidate, and a
 * failed validation does nothing here.
 */
package app.startservice

import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import form.validation.FormValidator

class StartServiceValidationCallback(private val fragment: AddAdditionalAccountHolderFragment) : FormValidator.ValidationCallback {
    override fun onSuccess(successMessages: List<String>) {
        fragment.submitSearchAndValidate()
    }

    override fun onError(errorMessages: List<String>) {
    }
}
