/*
 * Ignores the text it is given and checks the fragment's ssnValidator instead: a blank value
 * passes, otherwise it must be exactly 9 characters; a null ssnValidator throws.
 */
package app.startservice

import app.util2.ViewUtils
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import validation.Validator

class AccountNumberValidator(private val view: AddAdditionalAccountHolderFragment, message: String) : Validator(message) {
    override fun isValid(text: String): Boolean {
        if (ViewUtils.hasText(view.ssnValidator!!.getFilteredText())) {
            if (view.ssnValidator!!.getFilteredText().length != 9) {
                return false
            }
        }
        return true
    }
}
