/*
 * Handles the gas-appliance answer in order: it closes the dialog, picks the contract record,
 * stores the chosen option's value on it, and moves the fragment on. The type check ignores case,
 * so "transfer_service" also takes the adapter's record.
 */
package stopservice

import androidx.fragment.app.DialogFragment
import app.account4.ContractRecord
import review.AddressPickerDialog
import ui.stopservice.AccountListFragment

/**
 * The answer to the stop-service gas-appliance question (ClickDispatcher2 25): option "1" yes,
 * "2" no, "3" not sure. The answer goes on the record of the account being stopped (the transfer's
 * stop side in a transfer), then the account list goes on to the eligibility check.
 */
class StopServiceCallback(private val fragment: AccountListFragment) : AddressPickerDialog.OptionSelectionListener {
    override fun onOptionSelected(option: AddressPickerDialog.AddressOption, dialog: DialogFragment) {
        dialog.dismiss()
        val record: ContractRecord? = if (fragment.type.equals("TRANSFER_SERVICE", ignoreCase = true)) {
            fragment.serviceAccountAdapter?.data?.button as? ContractRecord
        } else {
            fragment.serviceRequestViewModel?.data
        }
        // When no record is found, the answer is dropped but proceed still runs.
        record?.select(option.value)
        fragment.proceed()
    }
}
