package app.startservice

import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import validator.BaseValidator

class MatchValidator(
    private val fragment: ServiceYourInformationFragment,
    errorMessage: String?
) : BaseValidator(errorMessage) {
    /**
     * Ignores input and compares both SSN fields' filtered text, ignoring case; either field being
     * null throws.
     */
    override fun validate(input: String?): Boolean {
        return fragment.ssn!!.filteredText.equals(fragment.retypeSsn!!.filteredText, ignoreCase = true)
    }
}
