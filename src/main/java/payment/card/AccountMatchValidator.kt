package payment.card

import validator.AbstractMatchValidator

class AccountMatchValidator(private val fragment: BankDetailFragment, message: String) : AbstractMatchValidator(message) {
    /**
     * Ignores the given text and compares the two account fields directly, case-sensitively.
     */
    override fun matches(text: String?): Boolean {
        return fragment.accountNumberField!!.filteredText.equals(
            fragment.confirmAccountField!!.filteredText, false
        )
    }

}
