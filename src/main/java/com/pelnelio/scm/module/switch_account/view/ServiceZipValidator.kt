package com.pelnelio.scm.module.switch_account.view

import app.validation.Validator

class ServiceZipValidator(
    val fragment: EditMailingAddressFragment,
    errorText: String
) : Validator(errorText) {
    // Valid when the ZIP field holds 5 or 9 characters.
    override fun validate(value: String): Boolean {
        // The filtered text of the military ZIP field must be 5 or 9 characters long, so 4
        // characters fails.
        return fragment.militaryZipField!!.getFilteredText().length == 5 ||
                fragment.militaryZipField!!.getFilteredText().length == 9
    }
}
