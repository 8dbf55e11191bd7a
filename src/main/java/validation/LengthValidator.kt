/*
 * Accepts a string whose raw length lies within minLength..maxLength inclusive, with no character
 * stripping.
 */
package validation

import java.util.Locale

class LengthValidator(private var minLength : Int, private var maxLength : Int, errorMessage : String?)
    : Validator(errorMessage) {

    override fun isValid(value : String) : Boolean {
        check(minLength <= maxLength) {
            String.format(Locale.getDefault(), "'minLength' (%d) should be smaller than 'maxLength' (%d)", minLength, maxLength)
        }

        val lengthOfValue = value.length
        // For bounds 3..5, "ab" and "abcdef" fail and "abc" passes. Int.MIN_VALUE or Int.MAX_VALUE
        // removes that bound.
        return !(lengthOfValue < minLength && minLength != Int.MIN_VALUE || lengthOfValue > maxLength && maxLength != Int.MAX_VALUE)
    }
}
