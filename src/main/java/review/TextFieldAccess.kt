/*
 * text calls getText on each read, and setError writes straight to the layout's error.
 */
package review

import textinput.TextFieldBuilder

/** The field's current text, under the property name the review dialogs read. */
internal val TextFieldBuilder.text: CharSequence?
    get() = getText()

/** Shows message as the field's error, or clears the error for null. */
internal fun TextFieldBuilder.setError(message: String?) {
    layout.error = message
}
