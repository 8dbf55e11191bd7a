package app.draletro

import form.validation.FormValidator

/**
 * Handles the validation result callback for the report outage form.
 */
internal class ValidationSuccessListener(
    private val fragment: ReportOutageFragment
) : FormValidator.ValidationCallback {

    /**
     * Only a fully valid form reaches submitReport; the values list is not used.
     */
    override fun onSuccess(values: List<String>) {
        fragment.submitReport()
    }

    /**
     * Field errors are left to the validator to display.
     */
    override fun onError(errors: List<String>) {
    }
}
