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
import androidx.appcompat.widget.k_2
import androidx.core.content.ContextCompat
import app.util.orFallback
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import jb.b_2
import java.text.DecimalFormat

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun String?.isBlankText() = this.hasText().not()
/**
 * The string "null" in any case counts as no text, as does whitespace only.
 */
fun String?.hasText() = this != null && !this.equals("null", ignoreCase = true) && this.trim().isNotEmpty()

fun View.showKeyboard(context: Context?) {
    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(this.windowToken, 0)
}

fun String?.parseDoubleOrDefault(defaultValue: Double = 0.0): Double = this.parseDoubleSafe(defaultValue)

fun String?.parseDoubleSafe(defaultValue: Double = 0.0) = try {
    if (this.isNullOrEmpty()) defaultValue else this.toDouble()
} catch (e: NumberFormatException) {
    defaultValue
}

fun String.parseLongOrDefault(defaultValue: Long = 0): Long {
    return try {
        if (this.isEmpty()) defaultValue else this.toLong()
    } catch (e: NumberFormatException) {
        defaultValue
    }
}

/**
 * Blank input is formatted as zero, so with 2 places it gives "0.00". A non-numeric value comes
 * back as it was.
 */
fun String?.formatDecimal(decimalPlace: Int): String {
    return if (this.isBlankText()) {
        "0".formatDecimal(decimalPlace)
    } else {
        val decimalFormat = DecimalFormat("#0.00")
        decimalFormat.maximumFractionDigits = decimalPlace
        decimalFormat.minimumFractionDigits = decimalPlace
        try {
            decimalFormat.format(this!!.toDouble())
        } catch (e: NumberFormatException) {
            this.orFallback("")
        }
    }
}

fun String.toClickableSpan(target: String, @ColorInt color: Int = 0, underlined: Boolean = true, bold: Boolean = false, callback: (View) -> Unit): SpannableString {
    val clickableSpan = ActionClickableSpan(callback, underlined, bold)
    return this.toSpannableString(target, clickableSpan, if (color != 0) ForegroundColorSpan(color) else null)
}

/**
 * If target is absent, indexOf returns -1 and setSpan throws. The exception is logged and the
 * plain text is returned without spans.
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

fun View.setGradientBackground(colors: k_2) {
    val gradientDrawable = GradientDrawable()
    gradientDrawable.colors = intArrayOf(Color.parseColor(colors.a as String), Color.parseColor(colors.b as String))
    gradientDrawable.shape = GradientDrawable.RECTANGLE
    gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
    gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
    this.background = gradientDrawable
}

fun View.setHighlightForeground() {
    val drawableBuilder = b_2()
    drawableBuilder.a.W = true
    drawableBuilder.a.X = ThemeColors.applyAlpha(Color.parseColor(ThemeColors.primaryColor()), 0.2f)
    this.foreground = drawableBuilder.b()
}

fun View.setHighlightBackground() {
    val drawableBuilder = b_2()
    drawableBuilder.a.W = true
    drawableBuilder.a.X = ThemeColors.applyAlpha(Color.parseColor(ThemeColors.primaryColor()), 0.2f)
    this.background = drawableBuilder.b()
}

fun TabLayout.styleTabLayout() {
    val typedValue = TypedValue()
    context!!.theme.resolveAttribute(R.attr.uiBackgroundColor, typedValue, true)
    val backgroundColorRes: Int =
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT)
            typedValue.data
        else Color.WHITE
    this@styleTabLayout.setBackgroundColor(backgroundColorRes)
    this@styleTabLayout.setTabTextColors(
        ContextCompat.getColor(GlobalAccess.appContext(), R.color.new_secondary_text_color),
        Color.parseColor(ThemeColors.primaryColor())
    )
    this@styleTabLayout.setSelectedTabIndicatorColor(Color.parseColor(ThemeColors.primaryColor()))
    this@styleTabLayout.setTabIndicatorFullWidth(true)
}

val Char.isHashChar: Boolean
    get() = this == '#'

fun String?.trimOrEmpty(): String {
    return if (this == null || this.isBlankText()) "" else this.trim()
}

fun Int.dpToPx(context: Context): Int {
    val metrics = context.resources.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), metrics).toInt()
}

fun TextView.setUrlClickListener(callback: ((String) -> Unit)?) {

    // Each URLSpan is replaced by a ClickableSpan over the same range, so taps go to callback and
    // not to the default browser intent.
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
        // The new span is set before the URLSpan is removed, because getSpanStart and getSpanEnd
        // stop working once it has been removed.
        spannable.setSpan(clickableSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.removeSpan(urlSpan)
    }
    text = spannable
}
