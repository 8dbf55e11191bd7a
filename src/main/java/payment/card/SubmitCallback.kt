/*
 * Form-validation callback that submits the bank account on success and does nothing on errors.
 */
package payment.card

import form.validation.FormValidator

class SubmitCallback(private val fragment: BankDetailFragment) : FormValidator.ValidationCallback {
    override fun onSuccess(values: List<String>) {
        fragment.submitAddBankAccount()
    }

    override fun onError(errors: List<String>) {}

}
