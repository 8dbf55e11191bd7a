/*
 * A facade over PhoneFormatter: every method forwards to it and reads the colour strings on each
 * call, so a theme fetched later takes effect without any state being kept here.
 * applyButtonBackground reorders its arguments for PhoneFormatter.applyStateBackground, passing
 * outlineColor before borderWidth and borderColor last, so the two signatures must not be mixed
 * up.
 */
package app.util2

import android.view.View
import android.widget.TextView

/**
 * Theme colours for widgets and spans, read from PhoneFormatter: the theme colour (configuration
 * 50) as primary, the button colour (configuration 48) as accent.
 */
object ThemeColors {
    /**
     * Returns the hex colour string as PhoneFormatter holds it; callers parse it, for example with
     * Color.parseColor.
     */
    @JvmStatic
    fun primaryColor(): String = PhoneFormatter.themeColor

    /** The primary theme colour under the name the inbox rows call. */
    fun themeColor(): String = primaryColor()

    fun getThemeColor(): String = primaryColor()

    /** The highlight background of a selectable card row (selected: theme colour), for the given theme. */
    fun resolve(context: android.content.Context): android.graphics.drawable.Drawable =
        PhoneFormatter.createHighlightDrawable(context)

    /** Background of a selected card: the app theme colour. */
    val selectedBackground: String
        get() = PhoneFormatter.newAppThemeColor

    /**
     * The accent comes from PhoneFormatter.buttonColor and is also what pressedLinkColor returns.
     */
    @JvmStatic
    fun accentColor(): String = PhoneFormatter.buttonColor

    /** Links are drawn in the theme colour. */
    @JvmStatic
    fun linkColor(): String = primaryColor()

    /** A link being pressed is drawn in the button colour. */
    @JvmStatic
    fun pressedLinkColor(): String = accentColor()

    /** The theme colour from resources, the text colour a widget has before the theme is applied. */
    @JvmStatic
    fun textColor(): String = PhoneFormatter.defaultThemeColor

    /** Whether color is one of the resource defaults that the fetched theme replaces. */
    @JvmStatic
    fun isDefaultTextColor(color: Int): Boolean = PhoneFormatter.isThemeColor(color)

    @JvmStatic
    fun applyDefaultTextColor(textView: TextView) = PhoneFormatter.setThemeTextColor(textView)

    /**
     * color may be null and is passed on unchanged.
     */
    @JvmStatic
    fun applyTextColor(color: String?, textView: TextView) = PhoneFormatter.setTextColors(color, textView)

    @JvmStatic
    fun applyAlpha(color: Int, factor: Float): Int = PhoneFormatter.applyAlpha(color, factor)

    @JvmStatic
    fun isDarkColor(color: Int): Boolean = PhoneFormatter.isDarkColor(color)

    /**
     * Button background: the fill, a border of borderWidth in borderColor, outlineColor as the
     * pressed overlay, and corners rounded by iconMargin.
     */
    @JvmStatic
    fun applyButtonBackground(view: View, backgroundTint: Int, borderColor: Int, borderWidth: Int, outlineColor: Int, iconMargin: Int) =
        PhoneFormatter.applyStateBackground(view, backgroundTint, outlineColor, borderWidth, borderColor, iconMargin)
}
