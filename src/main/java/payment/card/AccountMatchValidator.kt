/*
 * Validator that passes only when the confirmation field's filtered text exactly equals the
 * account number field's, case included.
 */
package payment.card

import validation.Validator

class AccountMatchValidator(private val fragment: BankDetailFragment, message: String) : Validator(message) {
    override fun isValid(value: String): Boolean {
        return fragment.accountNumberField!!.getFilteredText().equals(
            fragment.confirmAccountField!!.getFilteredText(), false
        )
    }

}
