/*
 * Passes a value of at least minLength characters: with minLength 3, "abc" passes and "ab" fails.
 */
package validation

/**
 * Fails while the field holds fewer than minLength characters; reports the given message.
 */
class MinLengthRule(private val minLength: Int, errorMessage: String?) : Validator(errorMessage) {

    override fun isValid(value: String): Boolean {
        return value.length >= minLength
    }
}
