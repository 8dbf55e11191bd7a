/*
 * The check is Kotlin's isNotBlank, so an empty value or one of only spaces or tabs fails.
 */
package validation

/**
 * Fails while the field holds no text other than white space; reports the given message.
 */
class RequiredFieldRule(errorMessage: String?) : Validator(errorMessage) {

    override fun isValid(value: String): Boolean {
        return value.isNotBlank()
    }
}
