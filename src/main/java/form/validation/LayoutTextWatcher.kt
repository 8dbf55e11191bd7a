/*
 * Clears a TextInputLayout's error after every edit, whatever was typed, by resetting both the
 * error text and the error-enabled flag. The before-change and on-change callbacks are left empty,
 * so all the work happens once the text has settled.
 */
package form.validation

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

/**
 * Clears the layout's error as soon as the text changes, so a message shown by FormValidator
 * disappears while the user corrects the field.
 */
class LayoutTextWatcher(private val layout: TextInputLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        layout.error = null
        layout.isErrorEnabled = false
    }
}
