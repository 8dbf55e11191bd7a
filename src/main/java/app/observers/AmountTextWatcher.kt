/*
 * Reformats an amount field as US currency on each changed edit, reading all typed digits as
 * cents: it strips symbols and separators, formats the number, and writes the text back while the
 * watcher is detached.
 */
package app.observers

import android.text.Editable
import android.text.TextWatcher
import java.text.NumberFormat
import java.util.Locale

class AmountTextWatcher(@JvmField val owner: PaymentAmountDialogFragment) : TextWatcher {

    @JvmField
    var lastText: String = ""

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if(s.toString() != lastText) {
            // Detaching first keeps setText below from re-entering onTextChanged.
            owner.binding.etAmount.removeTextChangedListener(this)
            val regex = Regex("[$,.]")
            val cleanString = s!!.replace(regex, "")
            // A field left without digits counts as zero
            val parsed = if (cleanString.isEmpty()) 0.0 else cleanString.toDouble()
            // Digits count as cents: typing 5 after $0.01 gives $0.015, stripped to 0015, parsed
            // as 15, shown as $0.15; above 1E8 cents it resets to $0.00.
            val formatted = if(parsed > 1E8) {
                    NumberFormat.getCurrencyInstance(Locale.US).format(0.0)
                } else {
                    NumberFormat.getCurrencyInstance(Locale.US).format(parsed / 100)
                }
            lastText = formatted
            owner.binding.etAmount.setText(formatted)
            owner.binding.etAmount.setSelection(formatted.length)
            owner.binding.etAmount.addTextChangedListener(this)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
