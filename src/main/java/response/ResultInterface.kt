/*
 * These are two separate questions: isValid judges a given text, while isError takes no input.
 */
package response

/**
 * The outcome of a check on a value (app.result.ErrorResult and its rules).
 */
interface ResultInterface {

    fun isValid(value: String): Boolean

    fun isError(): Boolean
}
