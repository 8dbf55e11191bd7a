/*
 * Themed check box. The constructor sets the label from the key attribute, applies the font, tints
 * the box with a checked and an unchecked color, turns off all caps, and gives default-colored
 * text the theme's default color. That setup is skipped in the layout editor, but setEnabled still
 * dims the view to half alpha there.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatCheckBox
import com.pelnelio.scm.application.widget.WidgetFonts
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.util2.ThemeColors
import app.util2.hasText

class SCMCheckBox : AppCompatCheckBox {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (!isInEditMode) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.SCMCheckBox)
            val key = attributes.getString(3)
            // GlobalAccess.instance must be set before inflation, or the !! throws
            // NullPointerException.
            GlobalAccess.instance!!.let { setMLKey(key) }
            WidgetFonts.applyFont(this, attributes)
            setCheckedAndUnCheckedColor(attributes);
            attributes.recycle()
            isAllCaps = false
            if(ThemeColors.isDefaultTextColor(currentTextColor)) {
                ThemeColors.applyDefaultTextColor(this)
            }
        }
    }

    private fun setCheckedAndUnCheckedColor(attr: TypedArray?) {
        // The checked color comes from attribute index 2, defaulting to the accent color. The
        // unchecked color comes from index 4, defaulting to new_secondary_text_color.
        var tempCheckColor = Color.parseColor(ThemeColors.accentColor())
        attr?.let {
            tempCheckColor = it.getColor(2, tempCheckColor)
        }

        val unCheckColor : Int = attr?.let{
            it.getColor(4, ContextCompat.getColor(GlobalAccess.getContext(),R.color.new_secondary_text_color))
        }?:run{
            ContextCompat.getColor(GlobalAccess.getContext(),R.color.new_secondary_text_color)
        }

        // ColorStateList uses the first matching state set, so the negated state_checked entry
        // covers unchecked boxes and the second entry covers checked ones.
        var colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                unCheckColor, tempCheckColor

            )
        )
        CompoundButtonCompat.setButtonTintList(this, colorStateList)
    }

    override fun setEnabled(enable: Boolean) {
        alpha = if (enable) 1.0f else 0.5f
        super.setEnabled(enable)
    }

    fun setMLKey(key: String?) {
        /*ML SUPPORT*/
        key?.takeIf { it.hasText() } ?: return
        if (key?.length ?: 0 > 0) {
            if ((this as View) is EditText) {
                hint = key;
            } else {
                text = key
                contentDescription = key
            }
        }
        /*ML SUPPORT*/
    }

    fun setMLKey(@StringRes stringId: Int) {
        /*ML SUPPORT*/
        setMLKey(context.getString(stringId))
    }
}
