package app.startservice

import app.util2.ViewUtils
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import textinput.TextFieldValidator

class TenDigitPhoneValidator(private val view: AddAdditionalAccountHolderFragment, message: String) : TextFieldValidator(message) {
    /**
     * Ignores its own text and checks the work phone field instead. An empty field passes, while a
     * filled one needs exactly 10 characters.
     */
    override fun validate(text: String): Boolean {
        if (ViewUtils.hasText(view.workPhoneValidator!!.filteredText)) {
            if (view.workPhoneValidator!!.filteredText.length != 10) {
                return false
            }
        }
        return true
    }
}
