package asyncvalidators

import rules.ValidationRule

/**
 * A check that FormValidator runs only after all of the field's synchronous validators passed.
 */
abstract class AsyncValidator(errorMessage: String?) : ValidationRule(errorMessage)
