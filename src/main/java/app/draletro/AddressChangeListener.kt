/*
 * A Validator that passes only when the report screen has a chosen item and the field text is
 * non-blank. Typed text alone, with nothing chosen, fails and reports the message.
 */
package app.draletro

import validation.Validator

/**
 * Rule of the report form's property address field: it passes once an address has been chosen
 * (the field then shows its text), and reports the given message otherwise.
 */
internal class AddressChangeListener(
    private val fragment: ReportOutageFragment,
    errorMessage: String
) : Validator(errorMessage) {

    override fun isValid(value: String): Boolean {
        return fragment.selectedItem != null && value.isNotBlank()
    }
}
