/*
 * Kotlin extension helpers for views and strings: showing and hiding views and the soft keyboard,
 * lenient text checks and number parsing, decimal formatting, spans that make part of a text
 * tappable, and theme-coloured gradients, highlights and tab styling. The text checks rest on
 * hasText, which treats null, blank and the literal "null" as empty. isBlankText, trimOrEmpty and
 * formatDecimal all go through it. toClickableSpan hands its tap handler to ActionClickableSpan
 * and places it with a private span helper.
 */
package app.util2

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorInt
import kotlin.Pair
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import drawable.DrawableBuilder
import java.text.DecimalFormat

/**
 * GONE also frees the view's space in the layout; show brings it back with VISIBLE.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun String?.isBlankText() = this.hasText().not()
/**
 * Only non-null text that is not "null" in any case and has a non-space character counts. The
 * "null" check runs before trimming, so " null " counts as text while "NULL" does not.
 */
fun String?.hasText() = this != null && !this.equals("null", ignoreCase = true) && this.trim().isNotEmpty()

/**
 * Uses the passed context rather than the view's own; with a null context nothing happens.
 */
fun View.showKeyboard(context: Context?) {
    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Closes the soft keyboard of the window this view is attached to, found through its window token.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(this.windowToken, 0)
}

fun String?.parseDoubleOrDefault(defaultValue: Double = 0.0): Double = this.parseDoubleSafe(defaultValue)

fun String?.parseDoubleSafe(defaultValue: Double = 0.0) = try {
    if (this.isNullOrEmpty()) defaultValue else this.toDouble()
} catch (e: NumberFormatException) {
    defaultValue
}

/**
 * The receiver must be non-null. Text with a fraction, e.g. "12.0", or beyond Long range throws
 * NumberFormatException and returns defaultValue.
 */
fun String.parseLongOrDefault(defaultValue: Long = 0): Long {
    return try {
        if (this.isEmpty()) defaultValue else this.toLong()
    } catch (e: NumberFormatException) {
        defaultValue
    }
}

fun String?.formatDecimal(decimalPlace: Int): String {
    // Blank or "null" input is formatted as "0", e.g. "0.00" for 2 places in an English locale.
    return if (this.isBlankText()) {
        "0".formatDecimal(decimalPlace)
    } else {
        val decimalFormat = DecimalFormat("#0.00")
        // Setting both fraction limits to decimalPlace overrides the pattern's two digits:
        // "3.14159" with 2 gives "3.14", and "7" with 0 gives "7". The "#0" keeps a leading zero,
        // so "0.5" with 1 stays "0.5". Separators follow the device locale.
        decimalFormat.maximumFractionDigits = decimalPlace
        decimalFormat.minimumFractionDigits = decimalPlace
        try {
            decimalFormat.format(this!!.toDouble())
        } catch (e: NumberFormatException) {
            // Non-numeric text is returned unchanged, e.g. "abc" stays "abc".
            this ?: ""
        }
    }
}

/**
 * A color of 0 means no colour span, so the text keeps the span's default link colour. A fully
 * transparent colour, which is also 0, cannot be requested.
 */
fun String.toClickableSpan(target: String, @ColorInt color: Int = 0, underlined: Boolean = true, bold: Boolean = false, callback: (View) -> Unit): SpannableString {
    val clickableSpan = ActionClickableSpan(callback, underlined, bold)
    return this.toSpannableString(target, clickableSpan, if (color != 0) ForegroundColorSpan(color) else null)
}

/**
 * Only the first occurrence of target is marked, e.g. "Read terms" with "terms" covers 5 to 10. A
 * missing target gives index -1, so setSpan throws, the exception is printed, and the plain text
 * is returned without spans.
 */
private fun String.toSpannableString(target: String, clickableSpan: ActionClickableSpan, foregroundColorSpan: ForegroundColorSpan? = null): SpannableString {
    val ss = SpannableString(this)
    try {
        val startIndexOfLink = this.indexOf(target)
        val endIndexOfLink = startIndexOfLink + target.length
        ss.setSpan(clickableSpan, startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (foregroundColorSpan != null) {
            ss.setSpan(foregroundColorSpan, startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ss
}

fun TextView.setUnderline() {
    this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG // flag = 8
}

/**
 * Colour strings go through Color.parseColor, so "#RRGGBB", "#AARRGGBB" or a colour name is
 * needed, and anything else throws IllegalArgumentException to the caller. The first colour is the
 * left end of the gradient, and the view's existing background is replaced.
 */
fun View.setGradientBackground(colors: Pair<String, String>) {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.colors = intArrayOf(Color.parseColor(colors.first), Color.parseColor(colors.second))
    gradientDrawable.shape = GradientDrawable.RECTANGLE
    gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
    gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
    this.background = gradientDrawable
}

/**
 * Both highlight helpers build the same overlay from the primary theme colour, which must be a
 * parseColor string. This one sets it as the foreground, drawn over the view's content, while
 * setHighlightBackground replaces the background.
 */
fun View.setHighlightForeground() {
    val drawableBuilder = DrawableBuilder()
    drawableBuilder.properties.overlayEnabled = true
    drawableBuilder.properties.overlayColor = ThemeColors.applyAlpha(Color.parseColor(ThemeColors.primaryColor()), 0.2f)
    this.foreground = drawableBuilder.build()
}

fun View.setHighlightBackground() {
    val drawableBuilder = DrawableBuilder()
    drawableBuilder.properties.overlayEnabled = true
    drawableBuilder.properties.overlayColor = ThemeColors.applyAlpha(Color.parseColor(ThemeColors.primaryColor()), 0.2f)
    this.background = drawableBuilder.build()
}

fun TabLayout.styleTabLayout() {
    val typedValue = TypedValue()
    // resolveAttribute follows references to the final value. When that value is not an inline
    // colour, for example because the attribute is missing or points to a drawable, the tab strip
    // falls back to white.
    context!!.theme.resolveAttribute(R.attr.uiBackgroundColor, typedValue, true)
    val backgroundColorRes: Int =
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT)
            typedValue.data
        else Color.WHITE
    this@styleTabLayout.setBackgroundColor(backgroundColorRes)
    // Unselected tabs use a colour resource read through the application context; selected tabs
    // use the primary theme colour, which also tints the indicator.
    this@styleTabLayout.setTabTextColors(
        ContextCompat.getColor(GlobalAccess.appContext(), R.color.new_secondary_text_color),
        Color.parseColor(ThemeColors.primaryColor())
    )
    this@styleTabLayout.setSelectedTabIndicatorColor(Color.parseColor(ThemeColors.primaryColor()))
    this@styleTabLayout.setTabIndicatorFullWidth(true)
}

val Char.isHashChar: Boolean
    get() = this == '#'

/**
 * Null, blank and "null" become "", and other text is trimmed, e.g. "  a " becomes "a".
 */
fun String?.trimOrEmpty(): String {
    return if (this == null || this.isBlankText()) "" else this.trim()
}

fun Int.dpToPx(context: Context): Int {
    val metrics = context.resources.displayMetrics
    // The float result is truncated, not rounded: 3 dp at density 1.5 is 4.5 px and returns 4.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), metrics).toInt()
}

/**
 * Replaces every URLSpan in the text with a ClickableSpan that passes the span's URL to callback,
 * so links no longer open themselves; with a null callback, taps do nothing. Taps reach these
 * spans only when the TextView has a movement method such as LinkMovementMethod.
 */
fun TextView.setUrlClickListener(callback: ((String) -> Unit)?) {

    val spannable = SpannableStringBuilder.valueOf(text)
    val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
    for (urlSpan in spans) {
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (callback != null) {
                    callback.invoke(urlSpan.url)
                }
            }
        }
        // Start and end are read before removeSpan, because a removed span no longer has a
        // position.
        spannable.setSpan(clickableSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.removeSpan(urlSpan)
    }
    // Assigning the builder back makes the TextView display the replaced spans.
    text = spannable
}

/**
 * The functions of this file under the name ViewUtils, for callers that call them as
 * ViewUtils.x(receiver, ...).
 */
object ViewUtils {
    @JvmStatic fun hide(view: View) = view.hide()
    /** The app logo's touch highlight (setHighlightForeground), under the name the sign-in screen calls. */
    @JvmStatic fun setAppLogo(view: View) = view.setHighlightForeground()
    @JvmStatic fun show(view: View) = view.show()
    @JvmStatic fun isBlankText(text: String?) = text.isBlankText()
    @JvmStatic fun hasText(text: String?) = text.hasText()
    @JvmStatic fun showKeyboard(view: View, context: Context?) = view.showKeyboard(context)
    @JvmStatic fun hideKeyboard(view: View) = view.hideKeyboard()
    @JvmStatic fun parseDoubleOrDefault(text: String?, defaultValue: Double = 0.0) = text.parseDoubleOrDefault(defaultValue)
    @JvmStatic fun parseDoubleSafe(text: String?, defaultValue: Double = 0.0) = text.parseDoubleSafe(defaultValue)
    /**
     * formatDecimal(String?, Int) and the overload below both compile to (String, int), so the
     * second needs its own JVM name.
     */
    @JvmStatic fun formatDecimal(text: String?, decimalPlace: Int) = text.formatDecimal(decimalPlace)
    /** formatDecimal under the parameter names the usage chart marker passes. */
    @JvmStatic @JvmName("formatDecimalValue")
    fun formatDecimal(value: String, decimalPlaces: Int) = formatDecimal(text = value, decimalPlace = decimalPlaces)
    @JvmStatic fun toClickableSpan(text: String, target: String, @ColorInt color: Int = 0, underlined: Boolean = true, bold: Boolean = false, callback: (View) -> Unit) =
        text.toClickableSpan(target, color, underlined, bold, callback)
    @JvmStatic fun setUnderline(textView: TextView) = textView.setUnderline()
    @JvmStatic fun setGradientBackground(view: View, colors: Pair<String, String>) = view.setGradientBackground(colors)
    @JvmStatic fun setHighlightForeground(view: View) = view.setHighlightForeground()
    @JvmStatic fun setHighlightBackground(view: View) = view.setHighlightBackground()
    @JvmStatic fun styleTabLayout(tabLayout: TabLayout) = tabLayout.styleTabLayout()
    @JvmStatic fun isHashChar(char: Char) = char.isHashChar
    @JvmStatic fun trimOrEmpty(text: String?) = text.trimOrEmpty()
    @JvmStatic fun dpToPx(dp: Int, context: Context) = dp.dpToPx(context)
    @JvmStatic fun setUrlClickListener(textView: TextView, callback: ((String) -> Unit)?) = textView.setUrlClickListener(callback)
    /** Link styling of an option label (underline). */
    @JvmStatic fun applyTextStyle(textView: TextView) = textView.setUnderline()
    /** Row styling of a tappable item (touch highlight). */
    @JvmStatic fun applyItemStyle(view: View) = view.setHighlightForeground()
    /** Colour of in-text action links: the accent (button) colour. */
    @JvmStatic fun getActionLinkColor(context: Context): Int = Color.parseColor(PhoneFormatter.buttonColor)
}
