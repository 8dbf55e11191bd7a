package app.paperless

import androidx.fragment.app.m_2
import review.EditValueDialog

class MobileValueListener(val fragment: EnrollStepOneFragment) : EditValueDialog.ValueChangeListener {
    override fun onValueChanged(
        itemType: String,
        value: String?,
        dialog: m_2?,
        actionType: Int,
    ) {
        // Writes the edited value into the mobile row; a null value clears the text.
        fragment.mobileValue?.text = value
    }
}
