package validation

import rules.ValidationRule

/**
 * A synchronous check run on every text change and on form validation.
 */
abstract class Validator(errorMessage: String?) : ValidationRule(errorMessage)
