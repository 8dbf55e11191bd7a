package app.ui.click

import androidx.fragment.app.DialogFragment
import review.SingleTextFieldDialogFragment
import textinput.TextFieldBuilder

/** The field's text after its filters, as ActionClickListener (type 3) reads it. */
val TextFieldBuilder.filteredText: String
    get() = getFilteredText()

/** onFieldSubmitted under the name ActionClickListener (type 3) calls it. */
fun SingleTextFieldDialogFragment.SingleTextFieldListener.onSave(
    itemType: String,
    value: String,
    dialog: DialogFragment,
    dialogCode: Int
) = onFieldSubmitted(itemType, value, dialog, dialogCode)
