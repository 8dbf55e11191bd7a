/*
 * Validator rule that accepts a value only when Android's email pattern matches the whole string.
 */
package validation

import android.util.Patterns

/**
 * Fails unless the field holds an email address; reports the given message.
 */
class EmailRule(errorMessage: String?) : Validator(errorMessage) {

    override fun isValid(value: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(value).matches()
    }
}
