/*
 * Runs when the expiry picker reports a date and writes that date into the expiry field's layout.
 */
package payment.card

import android.view.View
import com.pelnelio.sdgeemr.R
import textinput.ScmTextInputLayout
import java.util.Locale

/**
 * Expiry picker listener of the card screen: the picked month and year are written into its
 * expiry field as "MM/yyyy", as the picker's own field listener writes them.
 */
class ShareMenuListener(private val fragment: CardDetailFragment) : CardExpiryDialog.OnDateSetListener {
    override fun onDateSet(year: Int, month: Int) {
        // If the fragment has no view, the pick is dropped.
        val field = fragment.view?.findViewById<View>(R.id.eltExpiryDate) ?: return
        // The expiry id may name the layout itself or a wrapper holding it under scm_til. If
        // neither yields a layout, nothing is written.
        val layout = field as? ScmTextInputLayout ?: field.findViewById<ScmTextInputLayout>(R.id.scm_til)
        // month arrives zero-based, so adding one gives the calendar month: month 0 writes 01 and
        // month 11 writes 12, padded to two digits.
        layout?.setText(String.format(Locale.US, "%02d/%d", month + 1, year))
    }
}
