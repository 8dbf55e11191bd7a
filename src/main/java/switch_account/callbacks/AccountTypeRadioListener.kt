/*
 * Switches the mailing address form between its four address kinds when a radio button is checked.
 * It records the kind as a string code on the fragment and shows only the matching group of
 * fields. Standard and PO box end the when block and run a shared tail that hides the foreign
 * fields and reloads the state list. Military and foreign do their own follow-up and return early.
 */
package switch_account.callbacks

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R

class AccountTypeRadioListener(private val fragment: EditMailingAddressFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        with(fragment) {
            with(binding) {
                // Each branch sets all three LinearLayout groups, so the result does not depend on
                // which button was checked before. The casts require those views to be
                // LinearLayouts. An unknown id returns without changing the form.
                when (checkedId) {
                    R.id.rbStandard -> {
                        selectedAddressType = "1"
                        (standardLayout.addressFieldsLayout as LinearLayout).visibility = View.VISIBLE
                        (poBoxLayout.rootView as LinearLayout).visibility = View.GONE
                        (militaryLayout.rootView as LinearLayout).visibility = View.GONE
                    }
                    R.id.rbPOBox -> {
                        selectedAddressType = "2"
                        (standardLayout.addressFieldsLayout as LinearLayout).visibility = View.GONE
                        (poBoxLayout.rootView as LinearLayout).visibility = View.VISIBLE
                        (militaryLayout.rootView as LinearLayout).visibility = View.GONE
                    }
                    R.id.rbMilitary -> {
                        selectedAddressType = "3"
                        (standardLayout.addressFieldsLayout as LinearLayout).visibility = View.GONE
                        (poBoxLayout.rootView as LinearLayout).visibility = View.GONE
                        (militaryLayout.rootView as LinearLayout).visibility = View.VISIBLE
                        // Military hides the foreign fields itself and refreshes the state field
                        // instead of reloading states, so it must return before the shared tail.
                        foreignLayout.rootView.visibility = View.GONE
                        updateStateField()
                        return
                    }
                    R.id.rbForeign -> {
                        selectedAddressType = "4"
                        (standardLayout.addressFieldsLayout as LinearLayout).visibility = View.GONE
                        (poBoxLayout.rootView as LinearLayout).visibility = View.GONE
                        (militaryLayout.rootView as LinearLayout).visibility = View.GONE
                        foreignLayout.rootView.visibility = View.VISIBLE
                        // Foreign addresses need the country list instead of states. Returning
                        // skips the tail, which would hide the layout just shown.
                        loadCountries()
                        return
                    }
                    else -> return
                }
            }
            // Standard and PO box addresses share the state list
            binding.foreignLayout.rootView.visibility = View.GONE
            loadStates(1)
        }
    }
}
