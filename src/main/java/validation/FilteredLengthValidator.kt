/*
 * Accepts a value when its length, after PhoneFormatter.removeCharacters is applied with
 * stripChars, lies within minLength..maxLength inclusive.
 */
package validation

import app.util2.PhoneFormatter
import java.util.Locale

class FilteredLengthValidator(
    private var minLength    : Int,
    private var maxLength    : Int,
    errorMessage             : String?,
    private var stripChars   : String
) : Validator(errorMessage) {

    override fun isValid(value : String) : Boolean {
        // Throws IllegalStateException on each call when minLength exceeds maxLength. Equal bounds
        // pass.
        check (minLength <= maxLength) {
            String.format(
                Locale.getDefault(),
                "'minLength' (%d) should be smaller than 'maxLength' (%d)",
                minLength,
                maxLength
            )
        }

        val lengthOfValue = (PhoneFormatter.removeCharacters(value,stripChars)).length

        // Int.MIN_VALUE or Int.MAX_VALUE turns off that bound. With bounds 10..10, a filtered
        // length of 9 or 11 fails and 10 passes.
        return !(lengthOfValue < minLength && minLength != Int.MIN_VALUE || lengthOfValue > maxLength && maxLength != Int.MAX_VALUE )
    }
}
