/*
 * Ignores its own input and checks the fragment's homePhone field instead. Empty text passes, and
 * any other filtered text must be exactly 10 characters, so 9 or 11 fails; a null homePhone
 * throws.
 */
package app.startservice

import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import app.util2.ViewUtils
import validation.Validator

class AlternatePhoneValidator(
    private val fragment: ServiceYourInformationFragment,
    errorMessage: String?
) : Validator(errorMessage) {
    override fun isValid(input: String): Boolean {
        if (ViewUtils.hasText(fragment.homePhone!!.getFilteredText())) {
            if (fragment.homePhone!!.getFilteredText().length != 10) {
                return false
            }
        }
        return true
    }
}
