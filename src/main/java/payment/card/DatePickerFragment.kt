/*
 * Only afterTextChanged acts. It resets the lookup state that RoutingNumberValidator reads, so the
 * routing field passes again until a new lookup finishes.
 */
package payment.card

import android.text.Editable
import android.text.TextWatcher

/**
 * Text watcher of the routing-number field (the name BankDetailFragment uses): an edit makes the
 * last lookup stale, so its bank and bank name are cleared until the next lookup.
 */
class DatePickerFragment(private val fragment: BankDetailFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Once the lookup state is cleared, later edits skip this block, so the bank name field is
        // cleared only once per finished lookup.
        if (fragment.bankLookupDone) {
            fragment.bankLookupDone = false
            fragment.bankInfo = null
            fragment.bankNameField?.setText("")
        }
    }
}
