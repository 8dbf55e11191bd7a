/*
 * Exposes Kotlin and app.util2 string extensions as @JvmStatic functions, so Java code can call
 * them as StringUtils methods. Each function only forwards, so its null handling is that of the
 * wrapped call.
 */
package text

import app.util2.hasText
import app.util2.isBlankText
import app.util2.parseDoubleOrDefault
import app.util2.parseDoubleSafe
import app.util2.trimOrEmpty

/**
 * Static string helpers: Kotlin's string functions, and the text checks of app.util2.ViewUtils,
 * under one name.
 */
object StringUtils {
    @JvmStatic
    fun equalsIgnoreCase(first: CharSequence?, second: CharSequence?, ignoreCase: Boolean): Boolean =
        first?.toString().equals(second?.toString(), ignoreCase)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /**
     * Null, "" and whitespace-only text all count as blank.
     */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun hasText(text: String?): Boolean = text.hasText()

    @JvmStatic
    fun isBlankText(text: String?): Boolean = text.isBlankText()

    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String, ignoreCase: Boolean = false): String =
        text.replace(oldValue, newValue, ignoreCase)

    @JvmStatic
    fun endsWith(text: String?, suffix: String, ignoreCase: Boolean): Boolean = text?.endsWith(suffix, ignoreCase) ?: false

    @JvmStatic
    fun orEmpty(text: String?): String = text.orEmpty()

    /** Trimmed text, or "" for null, blank or "null". */
    @JvmStatic
    fun clean(text: String?): String = text.trimOrEmpty()

    @JvmStatic
    fun parseDoubleSafe(text: String?, defaultValue: Double = 0.0): Double = text.parseDoubleSafe(defaultValue)

    @JvmStatic
    fun parseDoubleOrDefault(text: String?, defaultValue: Double = 0.0): Double = text.parseDoubleOrDefault(defaultValue)
}
