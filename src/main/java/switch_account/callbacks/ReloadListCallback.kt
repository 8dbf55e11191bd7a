/*
 * When form validation succeeds, submits the mailing address through the fragment. Validation
 * errors are not handled here.
 */
package switch_account.callbacks

import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import form.validation.FormValidator

class ReloadListCallback(private val fragment: EditMailingAddressFragment) : FormValidator.ValidationCallback {
    override fun onError(errors: List<String>) {

    }

    override fun onSuccess(values: List<String>) {
        fragment.submitMailingAddress()
    }
}
