/*
 * Subclasses supply only isValid. The error can come from the resource, the message or both, and
 * callers choose between them with the has checks.
 */
package rules

import androidx.annotation.StringRes

/**
 * One check on a field's text, with the error it reports: a string resource or a plain message.
 * FormValidator reads the error only when isValid returns false.
 */
abstract class ValidationRule(
    private val errorMessage: String?,
    @StringRes private val errorRes: Int = 0,
) {
    abstract fun isValid(value: String): Boolean

    /** False when the rule was given neither a resource nor a message (not even an empty one). */
    fun hasErrorOutput(): Boolean = errorMessage != null || hasErrorRes()

    /**
     * 0 is the default and means no resource.
     */
    fun hasErrorRes(): Boolean = errorRes != 0

    @StringRes
    fun errorRes(): Int = errorRes

    /**
     * An empty message counts as absent here but as present in hasErrorOutput. For example, a
     * message of "" with no resource gives hasErrorOutput true and hasErrorMessage false.
     */
    fun hasErrorMessage(): Boolean = !errorMessage.isNullOrEmpty()

    fun errorMessage(): String = errorMessage.orEmpty()
}
