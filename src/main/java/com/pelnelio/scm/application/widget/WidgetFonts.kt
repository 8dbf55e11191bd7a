/*
 * Each widget passes its still-open TypedArray right after reading its attributes. fontFor maps
 * the enum index to an Interstate font resource, and the overload picks the target view. Unknown
 * or missing values leave the current typeface untouched.
 */
package com.pelnelio.scm.application.widget

import android.content.res.TypedArray
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.pelnelio.sdgeemr.R
import textinput.TextFieldLayout

/**
 * Applies the Interstate weight a widget names in its font attribute, index 0 of each widget
 * styleable (see values/attrs_widgets.xml: regular, bold, light, extraLight). Without the
 * attribute the view keeps its typeface. The typed array must not be recycled yet.
 */
object WidgetFonts {

    @JvmStatic
    fun applyFont(view: TextView, attributes: TypedArray) {
        // A missing attribute reads as -1, which maps to null and returns early; for example, 1
        // gives interstate_bold.
        val fontRes = fontFor(attributes.getInt(0, -1)) ?: return
        view.typeface = ResourcesCompat.getFont(view.context, fontRes)
    }

    /**
     * Same for a text-field layout: the weight goes to its inner field (edNormalEditText).
     */
    @JvmStatic
    fun applyFont(layout: TextFieldLayout, attributes: TypedArray) {
        val fontRes = fontFor(attributes.getInt(0, -1)) ?: return
        // If the layout has no edNormalEditText child, the safe call skips it and nothing changes.
        layout.findViewById<TextView>(R.id.edNormalEditText)?.typeface =
            ResourcesCompat.getFont(layout.context, fontRes)
    }

    private fun fontFor(value: Int): Int? = when (value) {
        0 -> R.font.interstate_regular
        1 -> R.font.interstate_bold
        2 -> R.font.interstate_light
        3 -> R.font.interstate_extralight
        else -> null
    }
}
