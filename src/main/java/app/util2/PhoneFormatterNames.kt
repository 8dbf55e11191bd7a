package app.util2

/*
 * PhoneFormatter colours under the names the bill tiles and installment screens call.
 */

/** The theme colour (PhoneFormatter.themeColor). */
fun PhoneFormatter.getThemeColor(): String = themeColor

/** The theme colour as the primary colour hex (PhoneFormatter.themeColor). */
fun PhoneFormatter.getPrimaryColorHex(): String = themeColor

/** The accent (button) colour, as ThemeColors.accentColor gives it. */
fun PhoneFormatter.accentColor(): String = buttonColor
