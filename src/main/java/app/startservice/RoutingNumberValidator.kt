package app.startservice

import app.util2.ViewUtils
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import textinput.TextFieldValidator

class RoutingNumberValidator(private val view: AddAdditionalAccountHolderFragment, message: String) : TextFieldValidator(message) {
    /**
     * Ignores its own text and checks the retype-SSN field instead. An empty field passes, while a
     * filled one needs exactly 9 characters.
     */
    override fun validate(text: String): Boolean {
        if (ViewUtils.hasText(view.retypeSsnValidator!!.filteredText)) {
            if (view.retypeSsnValidator!!.filteredText.length != 9) {
                return false
            }
        }
        return true
    }
}
