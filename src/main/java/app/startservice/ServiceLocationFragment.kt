/*
 * Supplies a Validator for the form's relationship field that passes when ViewUtils.hasText
 * accepts the entered text, with the error message handed to the Validator base.
 */
package app.startservice

import app.util2.ViewUtils
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import validation.Validator

/**
 * Rule of the relationship field on the add-account-holder form: passes once a relationship to
 * the account holder has been picked into the field.
 */
class ServiceLocationFragment(
    view: AddAdditionalAccountHolderFragment,
    errorMessage: String?
) : Validator(errorMessage) {

    /**
     * The result is exactly ViewUtils.hasText for the given text.
     */
    override fun isValid(text: String): Boolean {
        return ViewUtils.hasText(text)
    }
}
