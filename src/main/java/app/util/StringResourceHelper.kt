/*
 * Example: with a resource reading Account and the separator ": ", builder ends in "Account: ",
 * ready for the value.
 */
package app.util

import app.util2.SessionUtils

/**
 * Builds "label: value" lines from localized string resources.
 */
object StringResourceHelper {

    /** Appends the localized text of resId and then separator to builder. */
    fun appendLabel(helpers: SessionUtils.Helpers, resId: Int, builder: StringBuilder, separator: String) {
        // The value itself is not appended here; callers add it afterwards.
        builder.append(helpers.getStringRes(resId)).append(separator)
    }
}
