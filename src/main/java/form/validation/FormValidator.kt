/*
 * Checks a set of text fields, marks each failing field with the message of its first failing
 * rule, and reports through a callback. The callback gets either every valid text or the collected
 * error messages. Each validate call replaces the stored fields and clears old errors before
 * checking. validateFields builds a validator from builder objects.
 */
package form.validation

import android.content.Context
import rules.ValidationRule

class FormValidator(private val context: Context) {
    var fields: ArrayList<FieldValidation> = ArrayList()
    var callback: ValidationCallback? = null
    // mode 1 stops validating at the first invalid field
    var mode = 2

    fun validate(vararg inputs: FieldValidation) {
        val resultSet = ArrayList<String>()
        val errorSet = ArrayList<String>()


        //remove previous errors
        fields.clear()
        fields.addAll(inputs.asList())
        fields.forEach {
            it.layout?.error = null
            it.layout?.isErrorEnabled = false
        }

        // Success needs both flags, and foundError becomes true only when a field passes; with no
        // inputs, or only fields without text, onError receives an empty list.
        var allValid = true
        var foundError = false
        loop@for (field in inputs) {
            // A field with no layout, EditText or text is skipped, counting as neither valid nor
            // invalid.
            val text = field.layout?.editText?.text?.toString() ?: continue
            var valid = true
            for (r in field.validators) {
                if (!r.isValid(text)) {
                    reportError(field, r, errorSet)
                    valid = false
                    break
                }
            }

            // Async rules run only after every synchronous rule passes, and each field reports at
            // most one failing rule.
            if (valid) {
                for (r in field.asyncValidators) {
                    if (!r.isValid(text)) {
                        reportError(field, r, errorSet)
                        valid = false
                        break
                    }
                }
            }

            if (valid) {
                resultSet.add(text)
                foundError = true
            } else if (mode == 1) {
                allValid = false
                break@loop
            } else {
                foundError = false
                allValid = false
            }
        }

        if (foundError && allValid) {
            callback?.onSuccess(resultSet)
        } else {
            callback?.onError(errorSet)
        }
    }

    fun reportError(field: FieldValidation, r: ValidationRule, errors: ArrayList<String>) {
        val errorMessage: String
        // Throws IllegalStateException when the rule has no error output, before the field is
        // changed.
        if (!r.hasErrorOutput())
            throw IllegalStateException("Please either use errorRes or errorMessage as your error output")
        field.layout?.isErrorEnabled = true
        if (r.hasErrorRes()) {
            errorMessage = context.getString(r.errorRes())
        } else {
            // With neither a resource nor a message, error display stays enabled but no text is
            // set or collected.
            if (!r.hasErrorMessage())
                return
            errorMessage = r.errorMessage()
        }
        errors.add(errorMessage)
        field.layout?.error = errorMessage
    }

    interface ValidationCallback {
        fun onSuccess(values: List<String>)
        fun onError(errors: List<String>)
    }

    companion object {
        /** Validates the given fields (null entries skipped) and reports to callback. */
        fun validateFields(fields: List<textinput.TextFieldBuilder?>, callback: ValidationCallback) {
            val builders = fields.filterNotNull()
            if (builders.isEmpty()) return
            // The first builder's EditText context resolves error resources for every field.
            FormValidator(builders[0].editText.context).apply {
                this.callback = callback
            }.validate(*builders.map { it.listenerHolder }.toTypedArray())
        }
    }
}
