/*
 * After the step form validates, copies the email addresses, phone numbers and paperless choice
 * from the fragment into its registration data, then asks the host to open the next step with that
 * data and the raw single page response.
 */
package app.registration

import android.os.Bundle
import form.validation.FormValidator

internal class RegistrationStepFiveValidator(
    private val fragment: RegistrationStep4Fragment
) : FormValidator.ValidationCallback {

    override fun onSuccess(values: List<String>) {
        // The field copies use safe calls, but building the bundle below requires registrationData
        // and singlePageResponse to be set.
        fragment.registrationData?.apply {
            emailId = fragment.primaryEmailValidator!!.getFilteredText()
        }
        fragment.registrationData?.apply {
            alternateEmailId = fragment.secondaryEmailValidator!!.getFilteredText()
        }
        fragment.registrationData?.apply {
            mobileNumber = fragment.mobileValidator!!.getFilteredText()
        }
        fragment.registrationData?.apply {
            homePhone = fragment.homeValidator!!.getFilteredText()
        }
        fragment.registrationData?.apply {
            workPhone = fragment.workValidator!!.getFilteredText()
        }
        fragment.registrationData?.apply {
            paperlessBill = fragment.binding.secondCheckBox.isChecked
        }
        fragment.listener?.openModule("REG_STEP_FIVE",
            Bundle().apply {
                putSerializable("REG_DATA_KEY", fragment.registrationData!!)
                putString("SINGLE_PAGE_RESPONSE_DATA_KEY", fragment.singlePageResponse!!.rawJson)
            })
    }

    override fun onError(errors: List<String>) {
    }
}
