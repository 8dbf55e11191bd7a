/*
 * On successful validation, asks the owner's listener to open the YOUR_INFORMATION module,
 * ignoring the validated values. Errors trigger nothing here.
 */
package site.access

import form.validation.FormValidator

class ValidationResultListener(private val owner: SiteAccessCodeFragment) :  FormValidator.ValidationCallback{
    override fun onSuccess(values: List<String>) {
        // Does nothing when the owner's listener is null.
        owner.listener?.openModule("YOUR_INFORMATION", null)
    }

    override fun onError(errors: List<String>) {
    }
}
