/*
 * Ignores its own input and checks the fragment's mobilePhone field instead. Empty text passes,
 * and any other filtered text must be exactly 10 characters, so 9 or 11 fails; a null field
 * throws.
 */
package app.startservice

import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import app.util2.ViewUtils
import validation.Validator

class PhoneNumberValidator(
    private val fragment: ServiceYourInformationFragment,
    errorMessage: String?
) : Validator(errorMessage) {
    override fun isValid(input: String): Boolean {
        if (ViewUtils.hasText(fragment.mobilePhone!!.getFilteredText())) {
            if (fragment.mobilePhone!!.getFilteredText().length != 10) {
                return false
            }
        }
        return true
    }
}
