/*
 * Ignores the text it is given and checks the fragment's workPhoneValidator: a blank value passes,
 * otherwise it needs exactly 10 characters; a null workPhoneValidator throws.
 */
package app.startservice

import app.util2.ViewUtils
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import validation.Validator

class TenDigitPhoneValidator(private val view: AddAdditionalAccountHolderFragment, message: String) : Validator(message) {
    override fun isValid(text: String): Boolean {
        if (ViewUtils.hasText(view.workPhoneValidator!!.getFilteredText())) {
            if (view.workPhoneValidator!!.getFilteredText().length != 10) {
                return false
            }
        }
        return true
    }
}
