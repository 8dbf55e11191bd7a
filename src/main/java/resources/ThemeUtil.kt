package resources

import app.util2.PhoneFormatter

/** Theme colours for the installment drawer, read from PhoneFormatter. */
object ThemeUtil {
    /** The configured button colour (PhoneFormatter.buttonColor). */
    fun getButtonColor(): String = PhoneFormatter.buttonColor
}
