package app.input.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * InputFilter for EditText that allows only integer values within a given range.
 */
class IntRangeFilter(
    private val minValue: Int,
    private val maxValue: Int
) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {

        try {
            // The checked value is the text that results from the edit, e.g. dest "1" and
            // source "5" appended give 15. Empty text, "-" or text beyond Int range throws and is rejected.
            val input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length))

            // The bounds may be passed in either order, and both are inclusive.
            val isValid = if (maxValue > minValue) {
                !(minValue > input || input > maxValue)
            } else {
                !(maxValue > input || input > minValue)
            }

            if (isValid) {
                return null // accept original..
            }
        } catch (nfe: NumberFormatException) {
            // not a number: reject the input
        }

        return ""
    }
}
