/*
 * Resolves colours from theme attributes through TypedValue. The configured primary colour is
 * parsed from its hex string with Color.parseColor, which throws IllegalArgumentException when the
 * string is not a colour.
 */
package app.util2

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.ContextCompat

/**
 * Colours read from the context's theme attributes, or from the configured theme colour.
 */
object ColorResolver {

    /**
     * The colour a theme attribute holds, whether set as a colour value or a colour resource;
     * black when the theme does not set it.
     */
    @JvmStatic
    fun getAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        // Passing true follows references, so an attribute that points at another attribute
        // resolves to its final value.
        if (!context.theme.resolveAttribute(attr, value, true)) {
            return Color.BLACK
        }
        // An inline colour, for example #FF6200EE set directly in the theme, arrives with its ARGB
        // value in data.
        return if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            value.data
        } else if (value.resourceId != 0) {
            ContextCompat.getColor(context, value.resourceId)
        } else {
            Color.BLACK
        }
    }

    @JvmStatic
    fun resolveColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    /** The configured theme colour. */
    @JvmStatic
    fun resolvePrimaryColor(context: Context): Int = Color.parseColor(ThemeColors.primaryColor())
}
