/*
 * Records the user's answer on whether to add another account holder, then moves the flow on. A
 * yes opens the additional-account module with the current entries serialized to JSON, and a no
 * submits the service request at once.
 */
package app.startservice

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import review.AddressPickerDialog
import app.util2.SessionUtils

class AddAccountHolderOptionListener(private val fragment: ServiceYourInformationFragment) :
    AddressPickerDialog.OptionSelectionListener {
    override fun onOptionSelected(
        optionItem: AddressPickerDialog.AddressOption,
        dialogFragment: DialogFragment
    ) {
        // Closes the dialog first for every option, including unrecognised values.
        dialogFragment.dismiss()

        fragment.dataProvider?.getData()?.apply {
            // True only for the yes value, compared ignoring case, so no or any other value stores
            // false. This is skipped when there is no provider or no data.
            flagF =
                optionItem.value.equals(
                    "WANT_TO_ADD_ACCOUNT_HOLDER_YES",
                    ignoreCase = true
                )
        }

        // This match is case-sensitive, so a lower-case yes value sets the flag above to true but
        // opens nothing.
        when (optionItem.value) {
            "WANT_TO_ADD_ACCOUNT_HOLDER_YES" -> {
                val moduleId = fragment.openFragment

                // Without a comm callback nothing opens, and buildInformationData is never called.
                fragment.getCommCallback()?.let {
                    val userDetail = fragment.buildInformationData()
                    val args = Bundle().apply {
                        putString("OPEN_FRAGMENT_FOR", moduleId)
                        putString(
                            "NEW_USER_DETAIL_KEY",
                            SessionUtils.toJson(userDetail)
                        )
                    }
                    it.openModule(
                        "ADD_ADDITIONAL_ACCOUNT",
                        args
                    )
                }
            }

            "WANT_TO_ADD_ACCOUNT_HOLDER_NO" -> {
                fragment.submitService()
            }

            else -> {}
        }
    }

}
