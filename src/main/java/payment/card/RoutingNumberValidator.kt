/*
 * The text is never inspected. The result depends only on the fragment's lookup flag and bankInfo,
 * which the routing field's watcher resets on each edit.
 */
package payment.card

import validation.Validator

/**
 * The lookup-based routing rule: until a lookup has finished the text passes; after one, it passes
 * only when the lookup found a bank.
 */
class RoutingNumberValidator(private val fragment: BankDetailFragment, message: String) : Validator(message) {

    override fun isValid(value: String): Boolean {
        return !fragment.bankLookupDone || fragment.bankInfo != null
    }
}
