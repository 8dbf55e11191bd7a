package app.startservice

import textinput.TextFieldValidator

class TenDigitNumberValidator(private val view: CreateOnlineAccountFragment, message: String) : TextFieldValidator(message) {
    /**
     * Unlike the others, an empty mobile field fails here.
     */
    override fun validate(text: String): Boolean = view.mobileField!!.filteredText.length == 10
}
