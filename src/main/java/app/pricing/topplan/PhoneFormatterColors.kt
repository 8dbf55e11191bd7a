/*
 * Both extensions return the PhoneFormatter properties unchanged.
 */
package app.pricing.topplan

import app.util2.PhoneFormatter

// Getter-style names under which the plan cards read the configured colours.

fun PhoneFormatter.getButtonColor(): String = buttonColor

fun PhoneFormatter.getThemeColor(): String = themeColor
