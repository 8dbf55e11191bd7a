/*
 * Handles the address option picked in a dialog shown from the questionnaire fragment. It saves
 * the choice as the same-as-mailing flag on the shared stop-service data, then opens either the
 * stop-service review or the mailing-address editor.
 */
package app.startservice

import androidx.fragment.app.DialogFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceQuestionnaireFragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import review.AddressPickerDialog
import ui.stopservice.StopServiceReviewFragment
import app.util2.ModuleResources

class BillingAddressOptionListener(private val fragment: ServiceQuestionnaireFragment) :
    AddressPickerDialog.OptionSelectionListener {
    override fun onOptionSelected(
        optionItem: AddressPickerDialog.AddressOption,
        dialogFragment: DialogFragment
    ) {
        dialogFragment.dismiss()

        // The flag is true only for SAME_AS_MAILING_ADDRESS, ignoring case. This is skipped when
        // the source or its data is null.
        fragment.stopServiceSource?.getData()?.apply {
            isSameAsMailing =
                optionItem.value.equals("SAME_AS_MAILING_ADDRESS", ignoreCase = true)
        }

        // This is an exact-case match. Any other value, or a missing comm callback, opens nothing,
        // but the flag is already saved.
        when (optionItem.value) {
            "SAME_AS_MAILING_ADDRESS" -> {
                // The review receives the questionnaire's openMode through its argument factory.
                fragment.getCommCallback()?.openModule(
                    "STOP_SERVICE_REVIEW",
                    StopServiceReviewFragment.createArguments(fragment.openMode)
                ) ?: return
            }

            "NEW_MAILING_ADDRESS" -> {
                // The editor gets the stop-service module title and the literal
                // NEXT_OPEN_MODULE_ID string.
                fragment.getCommCallback()?.openModule(
                    "EDIT_MAILING_ADDRESS",
                    EditMailingAddressFragment.createArguments(
                        ModuleResources.getModuleTitle("STOP_SERVICE"),
                        "NEXT_OPEN_MODULE_ID"
                    )
                ) ?: return
            }

            else -> {}
        }
    }

}
