/*
 * The comparison runs on every edit, so typing the original text back disables Submit again.
 */
package review

import android.text.Editable
import android.text.TextWatcher

/**
 * Watches the text of a SingleTextFieldDialogFragment opened with "disable submit when same
 * text": Submit is enabled only while the text differs from the value the dialog opened with.
 */
class Session(private val fragment: SingleTextFieldDialogFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is compared as an empty string.
        fragment.setSubmitEnabled(!fragment.isInitialValue(s?.toString().orEmpty()))
    }
}
