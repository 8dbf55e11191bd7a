package app.startservice

import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import app.util2.ViewUtils
import validator.BaseValidator

class AlternatePhoneValidator(
    private val fragment: ServiceYourInformationFragment,
    errorMessage: String?
) : BaseValidator(errorMessage) {
    /**
     * An empty home phone passes; otherwise exactly 10 filtered characters are required.
     */
    override fun validate(input: String?): Boolean {
        if (ViewUtils.hasText(fragment.homePhone!!.filteredText)) {
            if (fragment.homePhone!!.filteredText.length != 10) {
                return false
            }
        }
        return true
    }
}
