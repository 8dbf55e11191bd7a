/*
 * Handles the address option picked in a dialog shown from the date fragment. It saves the choice
 * as the same-as-mailing flag on the stop-service data, then opens the stop-service review for the
 * same address or the mailing-address editor for a new one.
 */
package app.startservice

import androidx.fragment.app.DialogFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceDateFragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import review.AddressPickerDialog
import ui.stopservice.StopServiceReviewFragment
import app.util2.ModuleResources

class ServiceAddressOptionListener(private val fragment: ServiceDateFragment) :
    AddressPickerDialog.OptionSelectionListener {
    override fun onOptionSelected(
        optionItem: AddressPickerDialog.AddressOption,
        dialogFragment: DialogFragment
    ) {
        dialogFragment.dismiss()

        // The flag is true only for SAME_AS_MAILING_ADDRESS, ignoring case. This is skipped when
        // the data source or its data is null.
        fragment.stopDataSource?.getData()?.apply {
            isSameAsMailing =
                optionItem.value.equals("SAME_AS_MAILING_ADDRESS", ignoreCase = true)
        }

        // This is an exact-case match. Other values, or a missing comm callback, open nothing
        // after the flag is saved.
        when (optionItem.value) {
            "SAME_AS_MAILING_ADDRESS" -> {
                // The review receives the date fragment's openFragmentFor value.
                fragment.getCommCallback()?.openModule(
                    "STOP_SERVICE_REVIEW",
                    StopServiceReviewFragment.createArguments(fragment.openFragmentFor)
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
