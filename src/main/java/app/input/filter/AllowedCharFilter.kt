package app.input.filter

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

/**
 * This filter keeps letters and digits; any other character is kept or dropped
 * depending on whether it appears in [allowedChars] and on [invertSet].
 * */
class AllowedCharFilter(val allowedChars: String, val invertSet: Boolean) : InputFilter {

    /**
     * Returns null when every character passes, so the view keeps the source as typed. Otherwise
     * it returns only the passing characters. Example with allowedChars "-": "a-b!" gives "a-b"
     * when invertSet is true and "ab!" when false.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        try {
            // collects every character that passes the filter
            val out = StringBuilder(end - start)
            // we need a flag to know if anything has changed
            var keepOriginal = true

            // Source is what gets put into the edittext, dest is what the edittext already contains
            for (i in start until end) {
                val character = source[i]
                var isAllowed: Boolean

                // letters, digits and the given characters are allowed
                isAllowed = if (this.invertSet) {
                    // Character.isLetterOrDigit accepts letters and digits of any script, not only
                    // ASCII, so they are never dropped in either mode.
                    Character.isLetterOrDigit(character) || this.allowedChars.contains(character)
                } else {    // the given characters are blocked unless they are letters or digits
                    Character.isLetterOrDigit(character) || !this.allowedChars.contains(character)
                }

                // the input is not allowed
                if (!isAllowed) {
                    // One dropped character is enough to make the filter return a rebuilt
                    // sequence.
                    keepOriginal = false
                } else {
                    out.append(character)
                }
            }

            //null marks that we don't want to change anything!
            if (keepOriginal) {
                return null
            } else {
                if (source is Spanned) {
                    // keep original spans...
                    val sp = SpannableString(out)
                    TextUtils.copySpansFrom(source, start, out.length, null, sp, 0)
                    return sp
                } else {
                    return out
                }
            }
        } catch (err: NumberFormatException) {
            return ""
        }
    }
}
