/*
 * Passes a value of at most maxLength characters: with maxLength 5, "hello" passes and "hello!"
 * fails.
 */
package validation

/**
 * Fails once the field holds more than maxLength characters; reports the given message.
 */
class MaxLengthRule(private val maxLength: Int, errorMessage: String?) : Validator(errorMessage) {

    override fun isValid(value: String): Boolean {
        return value.length <= maxLength
    }
}
