/*
 * Copies the row's text into its address model after every edit, so the model always holds what
 * the row currently shows.
 */
package app.draletro

import android.text.Editable
import android.text.TextWatcher
import app.model4.ReportOutageOtherAddress

/**
 * Keeps the apartment/suite/building text typed under an "other address" row in that address's
 * suffix, which the report sends as the address modifier.
 */
class OtherAddressTextWatcher(private val address: ReportOutageOtherAddress) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable stores an empty string in suffix, never null.
        address.suffix = s?.toString() ?: ""
    }
}
