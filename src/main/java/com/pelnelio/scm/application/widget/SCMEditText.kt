/*
 * Themed edit text. The constructor shows the key attribute as the hint and applies the font. When
 * no background drawable is given, it tints the background with the theme's primary color. It has
 * no layout editor check, so this also runs in the editor.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import com.pelnelio.scm.application.widget.WidgetFonts
import androidx.core.view.ViewCompat
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.util2.ThemeColors
import app.util2.hasText

open class SCMEditText : AppCompatEditText {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SCMEditText)
        val key = attributes.getString(4)
        // Requires GlobalAccess.instance to be set; the !! throws otherwise. setMLKey is open and
        // called here, so a subclass override runs before that subclass's properties are
        // initialized.
        GlobalAccess.instance!!.let { setMLKey(key) }
        WidgetFonts.applyFont(this, attributes)

        setBackgroundTintAndCursorColor(attributes);
        attributes.recycle()
    }

    private fun setBackgroundTintAndCursorColor(attr: TypedArray?) {
        val drawable = attr?.getDrawable(2)
        // Index 2 is the background attribute of R.styleable.SCMEditText.
        if (drawable == null) { // Set Tint if background attribute not handled
            ViewCompat.setBackgroundTintList(this,ColorStateList.valueOf(Color.parseColor(ThemeColors.primaryColor())))
        }
        var tempColor = attr?.getColor(3, Color.parseColor(ThemeColors.primaryColor()))
        ?: Color.parseColor(ThemeColors.primaryColor())
    }

    override fun setEnabled(enable: Boolean) {
        alpha = if (enable) 1.0f else 0.5f
        super.setEnabled(enable)
    }

    open fun setMLKey(key: String?) {
        /*ML SUPPORT*/
        key?.takeIf { it.hasText() } ?: return
        if (key?.length ?: 0 > 0) {
            // Unlike the button and check box, the key goes to the hint, leaving the typed text
            // alone.
            hint = key;
        }
        /*ML SUPPORT*/
    }

    open fun setMLKey(@StringRes stringId: Int) {
        /*ML SUPPORT*/
        setMLKey(context.getString(stringId))
    }
}
