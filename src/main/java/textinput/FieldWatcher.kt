/*
 * Ties a text field's edits to its end icon. Only afterTextChanged acts: it passes the builder's
 * current endIconState back to owner.updateEndIcon, so the icon is redrawn without being reset.
 */
package textinput

import android.text.Editable
import android.text.TextWatcher

/**
 * Redraws the end icon of builder through owner on every text change, keeping the icon state the
 * user last chose by tapping it and moving the cursor to the end.
 */
class FieldWatcher(private val owner: TextFieldBuilder, private val builder: TextFieldBuilder) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        owner.updateEndIcon(builder, builder.endIconState)
    }
}
