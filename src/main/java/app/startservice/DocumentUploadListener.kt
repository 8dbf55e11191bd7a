/*
 * Callback for a form validation run on the information screen. On success it asks whether to add
 * another account holder and sends the answer to AddAccountHolderOptionListener. Errors are
 * ignored here.
 */
package app.startservice

import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import app.dialogs.ServiceDialogs
import form.validation.FormValidator
import app.util2.ModuleResources

class DocumentUploadListener(private val fragment: ServiceYourInformationFragment) :
    FormValidator.ValidationCallback {
    override fun onSuccess(values: List<String>) {
        // No dialog is shown when the fragment has no activity.
        fragment.activity?.let {
            ServiceDialogs.createConfirmWantAdditionalAccountHolderDialog(
                it,
                fragment.childFragmentManager,
                AddAccountHolderOptionListener(fragment),
                ModuleResources.getModuleTitle(fragment.openFragment)
            )
        }
    }

    override fun onError(errors: List<String>) = Unit

}
