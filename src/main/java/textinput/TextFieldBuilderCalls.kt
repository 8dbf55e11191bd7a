/*
 * Adds Kotlin properties and overloads to TextFieldBuilder that forward to its own getters and
 * setters, so form screens can read and assign the mask, hint, text and maxLength directly. The
 * setters accept null where the builder's own setters do not, each handling it its own way.
 */
package textinput

import android.view.View
import app.input.filter.MaxLengthFilter

// TextFieldBuilder's state under the property and call names the form screens use.

/** The text with mask characters left out (see TextFieldBuilder.getFilteredText). */
val TextFieldBuilder.filteredText: String
    get() = getFilteredText()

/** The field's raw text, mask characters included. */
val TextFieldBuilder.text: CharSequence?
    get() = getText()

/** The longest text the field takes; set through TextFieldBuilder.setMaxLength. */
var TextFieldBuilder.maxLength: Int
    get() = (maxLengthFilter as? MaxLengthFilter)?.maxLength ?: 0
    set(value) {
        setMaxLength(value)
    }

/** Shows an icon-font glyph as the end icon, tinted with tintColor when one is given. */
fun TextFieldBuilder.applyEndIcon(
    code: String,
    listener: View.OnClickListener? = null,
    tintColor: Int? = null
): TextFieldBuilder =
    if (tintColor != null) setEndIcon(code, listener, tintColor) else setEndIcon(code, listener)

/** Runs an ErrorResult rule (the fragment-state rules) as one of the field's validators. */
fun TextFieldBuilder.addTextChangeListener(rule: app.result.ErrorResult): TextFieldBuilder =
    addTextChangeListener(object : validation.Validator(rule.errorString) {
        // The rule's errorString becomes the validator's message, and the rule alone decides
        // validity.
        override fun isValid(value: String): Boolean = rule.isValid(value)
    })

/** Shows a value that may be missing; null shows as empty text. */
fun TextFieldBuilder.setText(text: String?): TextFieldBuilder = setText(text as CharSequence? ?: "")

/** The input mask, e.g. "(###) ###-####"; set through TextFieldBuilder.setMask. */
var TextFieldBuilder.mask: String?
    get() = maskWatcher?.mask
    set(value) {
        // Assigning null leaves the current mask in place, so this property cannot clear a mask.
        if (value != null) setMask(value)
    }

/** The field's hint, shown on its input layout. */
var TextFieldBuilder.hint: CharSequence?
    get() = layout.hint
    set(value) {
        // A null hint is passed on as empty text.
        setHint(value ?: "")
    }
