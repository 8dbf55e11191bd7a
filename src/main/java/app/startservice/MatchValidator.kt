/*
 * Ignores its input and passes when the ssn and retypeSsn fields' filtered texts match, ignoring
 * case. Either field being null throws.
 */
package app.startservice

import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import validation.Validator

class MatchValidator(
    private val fragment: ServiceYourInformationFragment,
    errorMessage: String?
) : Validator(errorMessage) {
    override fun isValid(input: String): Boolean {
        return fragment.ssn!!.getFilteredText().equals(fragment.retypeSsn!!.getFilteredText(), ignoreCase = true)
    }
}
