package app.paperless

import androidx.fragment.app.m_2
import review.EditValueDialog

class EmailValueListener(val fragment: EnrollStepOneFragment) : EditValueDialog.ValueChangeListener {
    override fun onValueChanged(
        itemType: String,
        value: String?,
        dialog: m_2?,
        actionType: Int,
    ) {
        // Writes the edited value into the email row; a null value clears the text.
        fragment.emailValue?.text = value
    }
}
