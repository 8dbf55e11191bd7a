package app.input.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * InputFilter for EditText that allows characters only upto a max length input.
 */
class MaxLengthFilter(val maxLength: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // This is the room left once the replaced range is removed. For example, maxLength 10,
        // dest length 8 and replacing 2 characters give keep 4.
        val keep = maxLength - (dest.length - (dend - dstart))
        return if (keep <= 0) {
            ""
        } else if (keep >= end - start) {
            null    //  keep original
        } else {
            var keepEnd = keep + start
            // don't cut a surrogate pair in half
            if (Character.isHighSurrogate(source[keepEnd - 1])) {
                --keepEnd
                if (keepEnd == start) {
                    return ""
                }
            }

            source.subSequence(start, keepEnd)
        }
    }
}
