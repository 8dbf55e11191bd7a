/*
 * Renames the dialog builder's setters for the account-detail screen. Each setter forwards to
 * exactly one builder method with its arguments unchanged.
 */
package review

/**
 * The one-field edit dialog (SingleTextFieldDialogFragment) under the names the account-detail
 * screen builds it with.
 */
object FieldRowBinding {

    object InputType {
        /**
         * TEXT is the dialog's own FieldType constant, copied when InputType is first initialised.
         */
        val TEXT = SingleTextFieldDialogFragment.FieldType.TEXT
    }

    class Builder : SingleTextFieldDialogFragment.SingleTextFieldBuilder() {
        /** The dialog's field is a single line; callers state that here. */
        var isMultiLine: Boolean = false

        /** A required field rejects a blank entry with the message given to setErrorMessage. */
        var isRequired: Boolean = false

        fun setTitle(title: String) = setFieldLabel(title)

        fun setValue(value: String) = setFieldValue(value)

        fun setInputType(type: SingleTextFieldDialogFragment.FieldType) = setFieldType(type)

        fun setErrorMessage(message: String) = setBlankMessage(message)

        /**
         * The minimum, the maximum and their two optional messages go to setCharacterRange
         * unchanged and in the same order. Null messages are passed through as null.
         */
        fun setLengthLimits(min: Int, max: Int, minMessage: String?, maxMessage: String?) =
            setCharacterRange(min, max, minMessage, maxMessage)
    }
}
