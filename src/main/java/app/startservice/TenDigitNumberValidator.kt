/*
 * Passes only when mobileField's filtered text is exactly 10 characters, so a blank field fails.
 */
package app.startservice

import validation.Validator

class TenDigitNumberValidator(private val view: CreateOnlineAccountFragment, message: String) : Validator(message) {
    override fun isValid(text: String): Boolean = view.mobileField!!.getFilteredText().length == 10
}
