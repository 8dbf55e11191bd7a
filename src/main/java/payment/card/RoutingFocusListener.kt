/*
 * Runs the fragment's routing-number lookup each time the field loses focus, but not when it gains
 * focus.
 */
package payment.card

import android.view.View

class RoutingFocusListener(private val fragment: BankDetailFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) fragment.validateRoutingNumber()
    }
}
