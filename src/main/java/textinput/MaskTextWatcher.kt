/*
 * Reformats an edit text's content against a mask string each time the text changes. Mask
 * positions for which ViewUtils.isHashChar is true take the next letter or digit of the input, and
 * every other mask character is copied in as a literal. The result replaces the whole Editable in
 * one call, with input filters lifted during the swap. The cursor is moved only when formatting
 * made the text shorter. The updating flag stops the nested afterTextChanged call, which the
 * replace itself triggers, from formatting a second time.
 */
package textinput

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import app.util2.ViewUtils

class MaskTextWatcher(val editText: TextInputEditText, val mask: String) : TextWatcher {

    private var updating = false

    override fun afterTextChanged(e: Editable?) {
        if (updating) return
        updating = true

        e?.let {
            if(e.isEmpty()) return@let
            val currentFilters = e.filters
            // Filters are emptied so a length or character filter cannot cut the inserted
            // literals; the saved filters are put back once the new text is set.
            e.filters = arrayOf<InputFilter>()

            val formatted = StringBuilder()
            val chars = e.toMutableList()

            for (maskChar in mask) {
                if (chars.isEmpty()) break
                var currentChar = chars[0]

                if (ViewUtils.isHashChar(maskChar)) {
                    // Non-alphanumeric characters at the front are dropped until a letter or digit
                    // reaches index 0. If none is left, the slot stays empty and the next pass
                    // breaks out of the loop.
                    if (!currentChar.isLetterOrDigit()) {
                        val iterator = chars.iterator()
                        while (iterator.hasNext()) {
                            val nextChar = iterator.next()
                            if (nextChar.isLetterOrDigit()) {
                                currentChar = nextChar
                                break
                            }
                            iterator.remove()
                        }
                    }

                    if (chars.isEmpty()) continue

                    formatted.append(currentChar)
                    chars.removeAt(0)
                } else {
                    formatted.append(maskChar)
                    if (maskChar == currentChar) {
                        chars.removeAt(0)
                    }
                }
            }

            val originalLength = e.length
            val formattedLength = formatted.length
            e.replace(0, originalLength, formatted, 0, formattedLength)

            if (formattedLength < originalLength) {
                var cursorPosition = editText.selectionStart
                var skippedChars = cursorPosition

                if (!e.isEmpty()) {
                    val maxPosition = e.length
                    val maskLength = mask.length

                    // Starting from the selection start, the cursor skips literal mask positions,
                    // moves one further, and stops at the text end. With mask "##-##" and
                    // selection 2 it steps over '-' to 3, then moves to 4, clamped to the length.
                    // On empty text it stays put.
                    while (skippedChars < maskLength && !ViewUtils.isHashChar(mask[skippedChars])) {
                        skippedChars++
                        cursorPosition++
                    }

                    cursorPosition++

                    if (cursorPosition >= maxPosition) {
                        cursorPosition = maxPosition
                    }
                }

                editText.setSelection(cursorPosition)
            }

            e.filters = currentFilters
        }
        updating = false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No operation needed here
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // No operation needed here
    }
}
