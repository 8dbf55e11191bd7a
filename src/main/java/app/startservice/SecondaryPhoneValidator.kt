package app.startservice

import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import app.util2.ViewUtils
import validator.BaseValidator

class SecondaryPhoneValidator(
    private val fragment: ServiceYourInformationFragment,
    errorMessage: String?
) : BaseValidator(errorMessage) {
    /**
     * An empty work phone passes; otherwise exactly 10 filtered characters are required.
     */
    override fun validate(input: String?): Boolean {
        if (ViewUtils.hasText(fragment.workPhone!!.filteredText)) {
            if (fragment.workPhone!!.filteredText.length != 10) {
                return false
            }
        }
        return true
    }
}
