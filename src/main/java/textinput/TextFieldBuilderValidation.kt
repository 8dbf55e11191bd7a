package textinput

import form.validation.FieldValidation

/** The field's validation holder (listenerHolder) under the name the dispatchers pass to FormValidator.validate. */
val TextFieldBuilder.validation: FieldValidation
    get() = listenerHolder
