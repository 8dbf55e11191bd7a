/*
 * Receives FormValidator's outcome for the answer field. Success submits the selected question id,
 * the filtered answer and the fragment to submitListener; errors are ignored here.
 */
package app.securityquestion

import form.validation.FormValidator

internal class SecurityQuestionValidationHandler(
    val fragment: SecurityQuestionFragment
) : FormValidator.ValidationCallback {

    override fun onSuccess(values: List<String>) {
        fragment.submitListener?.submit(
            fragment.selectedQuestionId,
            fragment.answerField!!.getFilteredText(),
            fragment
        )
    }

    override fun onError(errors: List<String>) {
        // no-op
    }
}
