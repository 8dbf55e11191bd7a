/*
 * Themed radio button. The constructor sets the label from the key attribute and applies the font.
 * It builds one color list, keyed by checked state, that tints both the button and its text, then
 * gives default-colored text the theme's default color. All of this is skipped in the layout
 * editor.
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
import com.pelnelio.scm.application.widget.WidgetFonts
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.util2.ThemeColors
import app.util2.hasText

class SCMRadioButton : AppCompatRadioButton {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if(!isInEditMode){
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.SCMRadioButton)
            val key = attributes.getString(3)
            // GlobalAccess.instance must be set before inflation; the !! throws
            // NullPointerException otherwise.
            GlobalAccess.instance!!.let { setMLKey(key) }
            WidgetFonts.applyFont(this, attributes)
            setCheckedAndUnCheckedColor(attributes)
            attributes.recycle()
            // Runs after setTextColor, so currentTextColor is the list's color for the current
            // checked state.
            if(ThemeColors.isDefaultTextColor(currentTextColor)) {
                ThemeColors.applyDefaultTextColor(this)
            }
        }
    }

    private fun setCheckedAndUnCheckedColor(attr: TypedArray?) {
        // The checked color comes from index 2, with the accent color as default. The unchecked
        // color comes from index 4, with new_secondary_text_color as default.
        val tempCheckColor = attr?.getColor(2, Color.parseColor(ThemeColors.accentColor()))
            ?: Color.parseColor(ThemeColors.accentColor())

        val unCheckColor : Int = attr?.getColor(4,
            ContextCompat.getColor(GlobalAccess.getContext(),R.color.new_secondary_text_color))?: ContextCompat.getColor(GlobalAccess.getContext(),R.color.new_secondary_text_color)

        // The first matching state set wins: the unchecked entry comes first via the negated
        // state_checked, then the checked entry.
        val states = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
        val colors = intArrayOf(unCheckColor, tempCheckColor)

        val colorStateList = ColorStateList(states,colors)

        CompoundButtonCompat.setButtonTintList(this, colorStateList)
        // The label color follows the checked state as well as the button tint.
        setTextColor(colorStateList)
    }

    override fun setEnabled(enable: Boolean) {
        alpha = if (enable) 1.0f else 0.5f
        super.setEnabled(enable)
    }

    fun setMLKey(key: String?) {

        // Null keys, and keys that fail hasText, leave the label as inflated.
        key?.takeIf { it.hasText() } ?: return
        if (key?.length ?: 0 > 0) {
            if ((this as View) is EditText) {
                hint = key;
            } else {
                text = key
                contentDescription = key
            }
        }

    }

    fun setMLKey(@StringRes stringId: Int) {
        setMLKey(context.getString(stringId))
    }
}
