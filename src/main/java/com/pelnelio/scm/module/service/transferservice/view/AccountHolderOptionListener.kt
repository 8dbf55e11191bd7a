package com.pelnelio.scm.module.service.transferservice.view

import androidx.fragment.app.m_2
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import review.AddressPickerDialog.AddressOption
import review.AddressPickerDialog.OptionSelectionListener
import app.flags.ServiceState
import strings.StringUtils

/**
 * Handles the yes/no choice to add an account holder during the transfer flow.
 */
class AccountHolderOptionListener(val activity: TransferServiceActivity) : OptionSelectionListener {
    override fun onOptionSelected(
        option: AddressOption,
        addressPickerDialog: m_2
    ) {
        // The dialog is dismissed first. The flag is then set for any key, so every key other than
        // "yes", ignoring case, stores false.
        addressPickerDialog.y()
        (activity.getData().recyclerList as ServiceState).addAccountHolder =
            StringUtils.isSameAs(option.key, "WANT_TO_ADD_ACCOUNT_HOLDER_YES", true)
        // Yes opens the add-holder screen, and no submits the request right away. Any other key
        // does nothing.
        when (option.key) {
            "WANT_TO_ADD_ACCOUNT_HOLDER_YES" -> {
                activity.openModule(
                    "ADD_ADDITIONAL_ACCOUNT",
                    AddAdditionalAccountHolderFragment.createArguments("TRANSFER_SERVICE", null)
                )
            }

            "WANT_TO_ADD_ACCOUNT_HOLDER_NO" -> {
                activity.submitService()
            }
        }
    }
}
