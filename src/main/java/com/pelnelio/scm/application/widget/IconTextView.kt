/*
 * Text view that shows its text in an icon font. The constructor reads the IconTextView
 * attributes, sets the font from getFontResource while keeping any bold or italic style, and gives
 * default-colored text the theme's primary color unless theming is turned off. Clickable views,
 * and views given a click listener later, get the action background, and disabling dims the view
 * to half alpha. All constructor setup is skipped in the layout editor.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.pelnelio.sdgeemr.R
import app.util2.ThemeColors
import app.util2.hasText

open class IconTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (!isInEditMode) {
            // Indexes 0 and 1 are positions in R.styleable.IconTextView: 0 turns theming on and
            // defaults to true, and 1 is a content description.
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.IconTextView)
            val shouldTheme =
                attributes.getBoolean(0, true)
            if (attributes.hasValue(1)) {
                val contentDescription =
                    attributes.getString(1)
                if (hasValue(contentDescription)) {
                    this.contentDescription = contentDescription!!
                }
            }
            var style = Typeface.NORMAL
            if (typeface != null)
                style = typeface.style
            // getFontResource is called from the constructor, so an override runs before the
            // subclass's own properties are initialized and must not read them.
            setTypeface(ResourcesCompat.getFont(context, getFontResource()), style)
            if (shouldTheme) {
                if (ThemeColors.isDefaultTextColor(currentTextColor)) {
                    ThemeColors.applyTextColor(ThemeColors.primaryColor(), this)
                }
            }
            if (isClickable) {
                setBackgroundResource(R.drawable.action_text_bg)
            }
        }
    }

    override fun setEnabled(enable: Boolean) {
        alpha = if (enable) 1.0f else 0.5f
        super.setEnabled(enable)
    }

    private fun hasValue(contentDescription: String?): Boolean {
        return isInEditMode.not() && contentDescription.hasText()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val result = super.onTouchEvent(event)
        return result
    }

    open fun getFontResource(): Int {
        return R.font.scmfonts
    }

    open fun setIcon(@StringRes string: Int) {
        setIcon(context.getString(string))
    }

    open fun setIcon(string: String) {
        text = string
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        if (listener != null)
            setBackgroundResource(R.drawable.action_text_bg)
        super.setOnClickListener(listener)
    }
}
