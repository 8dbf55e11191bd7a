/*
 * Themed button. The constructor reads R.styleable.SCMButton by index; sets label, font and caps;
 * and works out the background tint, border and outline colors from the filled flag and the theme.
 * It hands these, with iconMargin, to ThemeColors.applyButtonBackground. The fields below hold
 * that shared state, because onSizeChanged repeats the call for style 1 once the height is known.
 * Everything is skipped in the layout editor.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import com.pelnelio.scm.application.widget.WidgetFonts
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.util2.SessionUtils
import app.util2.ThemeColors
import app.util2.hasText

class SCMButton : AppCompatButton {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (isInEditMode.not()) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.SCMButton)
            val key = attributes.getString(11)
            // GlobalAccess.instance must be set before inflation; the !! throws
            // NullPointerException otherwise.
            GlobalAccess.instance!!.let { setMLKey(key) }
            WidgetFonts.applyFont(this, attributes)
            isAllCaps = attributes.getBoolean(2, false)
            filled = attributes.getBoolean(4,false)

            var tempColor: Int
            // The attribute color, or the accent color by default, is kept in tempColor because
            // the filled branch replaces backgroundTint with a 0.1 alpha version of it.
            backgroundTint = attributes.getColor(6, Color.parseColor(ThemeColors.accentColor())).also { tempColor = it }
            val textColor: Int
            if (filled) {
                textColor = Color.parseColor(ThemeColors.primaryColor())
                backgroundTint = ThemeColors.applyAlpha(tempColor, 0.1f)
                borderColor = ThemeColors.applyAlpha(textColor, 0.2f)
            } else {
                // Unfilled buttons get white text on a dark tint and black text otherwise. The
                // border takes that text color at 0.4 alpha on dark tints and 0.2 otherwise.
                if (ThemeColors.isDarkColor(tempColor)) {
                    textColor = Color.WHITE
                } else {
                    textColor = Color.BLACK
                }
                borderColor = if (ThemeColors.isDarkColor(backgroundTint)) {
                    ThemeColors.applyAlpha(textColor, 0.4f)
                } else {
                    ThemeColors.applyAlpha(textColor, 0.2f)
                }
            }

            // Explicit border color and width attributes win over the computed values; the width
            // defaults to 0.
            borderColor = attributes.getColor(7,borderColor)
            borderWidth = attributes.getDimension(9,0.0f).toInt()
            outlineColor = attributes.getColor(8, Color.parseColor(ThemeColors.accentColor()))

            //Get ButtonStyle
            setButtonStyle(attributes)

            // A missing attribute gives -1, which setMinHeight turns into the 48dp dimension.
            minHeight = attributes.getDimensionPixelSize(1, -1)

            attributes.recycle()
            if (filled) {
                if (ThemeColors.isDefaultTextColor(currentTextColor)) {
                    // On a filled button, default-colored text becomes the primary color when it
                    // equals ThemeColors.textColor(), else the accent color.
                    val currentTextId=if (currentTextColor==Color.parseColor(ThemeColors.textColor())) ThemeColors.primaryColor() else ThemeColors.accentColor()
                    ThemeColors.applyTextColor(currentTextId, this)
                }
            } else {
                if (ThemeColors.isDefaultTextColor(currentTextColor)) {
                    ThemeColors.applyDefaultTextColor(this)
                }
            }
            ThemeColors.applyButtonBackground(this, backgroundTint, borderColor, borderWidth, outlineColor, iconMargin)
            letterSpacing = 0.1f
            // Set last, so it replaces any textSize given in XML.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, SessionUtils.getIntegerRes(R.integer.int_16).toFloat())
        }
    }

    override fun setEnabled(enable: Boolean) {
        if (isInEditMode) return
        alpha = if (enable) 1.0f else 0.5f
        super.setEnabled(enable)
    }

    /**
     * Returns without change when the key is null or fails hasText. Otherwise the key becomes both
     * the label and the content description.
     */
    fun setMLKey(key: String?) {
        if (isInEditMode) return
        /*ML SUPPORT*/
        key?.takeIf { it.hasText() } ?: return
        if (key?.length ?: 0 > 0) {
            if ((this as View) is EditText) {
                (this as EditText).hint = key;
            } else {
                text = key
                contentDescription = key
            }
        }
        /*ML SUPPORT*/
    }

    fun setMLKey(@StringRes stringId: Int) {
        if (isInEditMode) return
        /*ML SUPPORT*/
        setMLKey(context.getString(stringId))
    }

    /**
     * Buttons have different background shapes according to type
     * @param attr
     */
    private fun setButtonStyle(attr: TypedArray) {
        // Attribute 10 defaults to 2. Style 1 defaults the margin to 0 and style 2 to 8dp, and
        // attribute 5 can override either. Any other value returns early and leaves iconMargin at
        // 0.
        buttonStyle = attr.getInt(10, 2)
        var defaultMargin = 0f

        when (buttonStyle) {
            1 -> defaultMargin = 0f
            2 -> defaultMargin = resources.getDimension(R.dimen.margin_8dp)
            else -> return
        }
        iconMargin = attr.getDimension(5, defaultMargin).toInt()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (isInEditMode) return
        // Style 1 with no margin takes half the height, 24 for a 48 px button, and the background
        // is rebuilt with it.
        if (buttonStyle == 1 && iconMargin == 0) {
            iconMargin = h / 2
            ThemeColors.applyButtonBackground(this, backgroundTint, borderColor, borderWidth, outlineColor, iconMargin)
        }
        super.onSizeChanged(w, h, oldw, oldh)
    }

    private var buttonStyle = 0
    private var filled = false
    private var backgroundTint = 0
    private var borderColor = 0
    private var borderWidth = 0
    private var outlineColor = 0
    private var iconMargin = 0

    override fun setMinHeight(minHeight: Int) {
        if (isInEditMode) return
        super.setMinHeight(if (minHeight < 0) resources.getDimensionPixelSize(R.dimen.margin_48dp) else minHeight)
    }
}
