/*
 * Runs when the appointment form passes validation: copies the name, phone and access code texts
 * into the host's data, then opens the appliance review module; errors are ignored here.
 */
package app.datepicker

import form.validation.FormValidator

class ApplianceReviewCallback(private val fragment: AppointmentDetailFragment) :
    FormValidator.ValidationCallback {

    override fun onSuccess(values: List<String>) {
        fragment.dataHost?.getData()?.fullName = fragment.fullNameField!!.getFilteredText()
        fragment.dataHost?.getData()?.phoneNumber = fragment.phoneField!!.getFilteredText()
        // Blank text means no access code.
        val hasAccessCode = fragment.accessCodeField!!.getFilteredText() != ""
        fragment.dataHost?.getData()?.hasAccessCode = hasAccessCode
        fragment.dataHost?.getData()?.accessCode = fragment.accessCodeField!!.getFilteredText()
        val callback = (fragment.getCommCallback())
        callback?.openModule("APPLIANCE_REVIEW", null)
    }

    override fun onError(errors: List<String>) {
    }
}
