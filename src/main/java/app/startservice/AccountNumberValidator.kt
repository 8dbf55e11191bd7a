package app.startservice

import app.util2.ViewUtils
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import textinput.TextFieldValidator

class AccountNumberValidator(private val view: AddAdditionalAccountHolderFragment, message: String) : TextFieldValidator(message) {
    /**
     * Ignores its own text and checks the fragment's SSN field instead. An empty field passes,
     * while a filled one needs exactly 9 characters.
     */
    override fun validate(text: String): Boolean {
        if (ViewUtils.hasText(view.ssnValidator!!.filteredText)) {
            if (view.ssnValidator!!.filteredText.length != 9) {
                return false
            }
        }
        return true
    }
}
