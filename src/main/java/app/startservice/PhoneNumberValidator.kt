package app.startservice

import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import app.util2.ViewUtils
import validator.BaseValidator

class PhoneNumberValidator(
    private val fragment: ServiceYourInformationFragment,
    errorMessage: String?
) : BaseValidator(errorMessage) {
    /**
     * An empty mobile number passes; a non-empty one must have exactly 10 filtered characters, so
     * "619555" fails.
     */
    override fun validate(input: String?): Boolean {
        if (ViewUtils.hasText(fragment.mobilePhone!!.filteredText)) {
            if (fragment.mobilePhone!!.filteredText.length != 10) {
                return false
            }
        }
        return true
    }
}
