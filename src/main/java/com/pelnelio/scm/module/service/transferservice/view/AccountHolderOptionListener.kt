/*
 * Handles the answer to whether another account holder should be added during a transfer. It
 * records the answer on the shared ServiceState, then either opens the add-holder screen or
 * submits the request.
 */
package com.pelnelio.scm.module.service.transferservice.view

import androidx.fragment.app.DialogFragment
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import review.AddressPickerDialog.AddressOption
import review.AddressPickerDialog.OptionSelectionListener
import app.flags.ServiceState
import text.StringUtils

class AccountHolderOptionListener(val activity: TransferServiceActivity) : OptionSelectionListener {
    override fun onOptionSelected(
        option: AddressOption,
        addressPickerDialog: DialogFragment
    ) {
        // The dialog is dismissed first. flagF is set from a StringUtils.equalsIgnoreCase check
        // against the yes id, while the when below matches exact ids, so any other value just
        // closes the dialog and stores flagF.
        addressPickerDialog.dismiss()
        (activity.getData().recyclerList as ServiceState).flagF =
            StringUtils.equalsIgnoreCase(option.value, "WANT_TO_ADD_ACCOUNT_HOLDER_YES", true)
        when (option.value) {
            "WANT_TO_ADD_ACCOUNT_HOLDER_YES" -> {
                activity.openModule(
                    "ADD_ADDITIONAL_ACCOUNT",
                    AddAdditionalAccountHolderFragment.newInstance("TRANSFER_SERVICE", null)
                )
            }

            "WANT_TO_ADD_ACCOUNT_HOLDER_NO" -> {
                activity.submitService()
            }
        }
    }
}
