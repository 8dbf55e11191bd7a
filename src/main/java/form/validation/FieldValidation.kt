/*
 * Pairs one TextInputLayout with the synchronous and asynchronous validators that FormValidator
 * checks against its text, in that order.
 */
package form.validation

import asyncvalidators.AsyncValidator
import com.google.android.material.textfield.TextInputLayout
import validation.Validator

class FieldValidation(textInputLayout: TextInputLayout) {
    var layout: TextInputLayout? = textInputLayout
    val validators: MutableList<Validator> = mutableListOf()
    val asyncValidators: MutableList<AsyncValidator> = mutableListOf()
}
