/*
 * Handles the chain of address-picker answers in the start and transfer service flows, recording
 * each answer as a boolean on the flow's shared state before moving to the next screen. The outer
 * listener records the mailing-address answer and, for the same-address choice, opens the
 * owner-or-renter dialog handled by the nested owner listener. That listener records ownership
 * and, for renters, starts a flow whose answers go to the innermost account-holder listener, which
 * records its answer and either opens the add-holder module or submits. All three write to the
 * state that the fragment's flowKey selects, so they share that fragment and its data providers.
 */
package com.pelnelio.scm.module.service.startservice.view

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.dialogs.ServiceDialogs
import app.flags.ServiceState
import app.util2.ModuleResources
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import review.AddressPickerDialog

class MailingAddressOptionListener(private val fragment: StartServiceFragment2, private val activity: FragmentActivity) :
    AddressPickerDialog.OptionSelectionListener {
    override fun onOptionSelected(optionItem: AddressPickerDialog.AddressOption, dialogFragment: DialogFragment) {
        // True only for SAME_AS_MAILING_ADDRESS in any letter case; every other option, including
        // NEW_MAILING_ADDRESS, stores false in flagD.
        val isSameAsMailing = optionItem.value.equals("SAME_AS_MAILING_ADDRESS", true)
        // A flowKey other than these two writes no flag, but the dialog is still dismissed and
        // navigation below still runs.
        when {
            fragment.flowKey.equals("START_SERVICE", true) -> fragment.serviceDataProvider?.getData()?.apply {
                flagD = isSameAsMailing
            }

            // The cast expects recyclerList to hold a ServiceState; a null provider, data or list
            // skips the write.
            fragment.flowKey.equals("TRANSFER_SERVICE", true) -> (fragment.transferDataProvider?.getData()?.recyclerList as ServiceState?)?.apply {
                flagD = isSameAsMailing
            }
        }
        ServiceDialogs.dismissDialog(dialogFragment)
        when {
            optionItem.value.equals("NEW_MAILING_ADDRESS") -> {
                // If getCommCallback() returns null nothing opens, although the picker has already
                // been dismissed.
                fragment.getCommCallback()?.openModule(
                    "EDIT_MAILING_ADDRESS", EditMailingAddressFragment.createArguments(
                        ModuleResources.getModuleTitle(fragment.flowKey),
                        "NEXT_OPEN_MODULE_ID"
                    )
                )
            }

            optionItem.value.equals("SAME_AS_MAILING_ADDRESS") -> {
                // Passes the same fragment on so the owner answer lands in the same flow state as
                // flagD.
                ServiceDialogs.showOwnerOrRenterDialog(
                    activity,
                    fragment.childFragmentManager,
                    HomeOwnerOptionListener(fragment),
                    ModuleResources.getModuleTitle(fragment.flowKey)
                )
            }
        }
    }


    class HomeOwnerOptionListener(private val fragment: StartServiceFragment2) :
        AddressPickerDialog.OptionSelectionListener {
        override fun onOptionSelected(optionItem: AddressPickerDialog.AddressOption, dialogFragment: DialogFragment) {
            // flagE is true only for HOME_OWNER; TENANT_OR_RENTAL and any other value store false.
            val isOwner = optionItem.value.equals("HOME_OWNER", true)
            when {
                fragment.flowKey.equals("START_SERVICE", true) -> fragment.serviceDataProvider?.getData()?.apply {
                    flagE = isOwner
                }

                fragment.flowKey.equals("TRANSFER_SERVICE", true) -> (fragment.transferDataProvider?.getData()?.recyclerList as ServiceState?)?.apply {
                    flagE = isOwner
                }
            }

            dialogFragment.dismiss()
            when {
                optionItem.value.equals("HOME_OWNER") -> {
                    fragment.getCommCallback()?.openModule(
                        "SERVICE_OWNER_TYPE",
                        StartServiceFragment.createArguments(fragment.flowKey)
                    )
                }

                optionItem.value.equals("TENANT_OR_RENTAL") -> {
                    // The tenant branch needs the fragment to still be attached to an activity;
                    // otherwise it does nothing after the dismiss.
                    fragment.activity?.let { context ->
                        StartServiceActivity.startFlow(
                            context,
                            fragment.getCommCallback(),
                            fragment.childFragmentManager,
                            "START_SERVICE",
                            AccountHolderOptionListener(fragment)
                        )
                    }
                }
            }
        }

        class AccountHolderOptionListener(private val fragment: StartServiceFragment2) :
            AddressPickerDialog.OptionSelectionListener {
            override fun onOptionSelected(optionItem: AddressPickerDialog.AddressOption, dialogFragment: DialogFragment) {
                dialogFragment.dismiss()
                // flagF is true only for the YES option; NO or anything else stores false.
                val isAdditionalAccount = optionItem.value.equals("WANT_TO_ADD_ACCOUNT_HOLDER_YES", true)
                when {
                    fragment.flowKey.equals("START_SERVICE", true) -> fragment.serviceDataProvider?.getData()?.apply {
                        flagF = isAdditionalAccount
                    }

                    fragment.flowKey.equals("TRANSFER_SERVICE", true) -> (fragment.transferDataProvider?.getData()?.recyclerList as ServiceState?)?.apply {
                        flagF = isAdditionalAccount
                    }
                }
                when {
                    optionItem.value.equals("WANT_TO_ADD_ACCOUNT_HOLDER_YES") ->
                        fragment.getCommCallback()?.openModule(
                            "ADD_ADDITIONAL_ACCOUNT",
                            AddAdditionalAccountHolderFragment.newInstance(fragment.flowKey, null)
                        )

                    optionItem.value.equals("WANT_TO_ADD_ACCOUNT_HOLDER_NO") -> {
                        // Answering no ends the chain by submitting through the fragment, with
                        // flags D, E and F already recorded.
                        fragment.submitService()
                    }
                }
            }
        }
    }
}
