/*
 * Starts the first registration step when the user picks a customer type, passing the option's
 * value in the launch arguments.
 */
package app.registration

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.pelnelio.scm.module.registration.view.RegistrationActivity
import review.AddressPickerDialog

class CustomerTypeSelectListener(private val activity: Activity) : AddressPickerDialog.OptionSelectionListener {

    override fun onOptionSelected(
        optionItem: AddressPickerDialog.AddressOption,
        dialogFragment: DialogFragment
    ) {
        val customerType = optionItem.value
        val bundle = Bundle().apply {
            // The registration screen must read this same key string to get the customer type
            // back.
            putString("CUSTOMER_TYPE_KEY", customerType)
        }
        val intent = RegistrationActivity.createIntent(
            activity,
            "REG_STEP_ONE",
            bundle
        )
        activity.startActivity(intent)
    }
}
