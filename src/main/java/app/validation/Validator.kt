/*
 * Adapts a check written as validate(value) to validation.Validator.
 */
package app.validation

/**
 * A field check written as validate(value); the form runs it as a validation.Validator.
 */
abstract class Validator(errorText: String?) : validation.Validator(errorText) {
    abstract fun validate(value: String): Boolean

    /**
     * The form calls isValid, which hands the value unchanged to validate.
     */
    override fun isValid(value: String): Boolean = validate(value)
}
