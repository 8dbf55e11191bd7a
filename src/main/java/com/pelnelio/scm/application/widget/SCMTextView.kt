/*
 * A text view that, outside the layout editor, reads its styled attributes to set its text from a
 * key, apply a font and optionally switch to the theme text color. setMLKey places a string that
 * ViewUtils.hasText accepts into the text and content description. Disabling halves the alpha, and
 * a click listener, like being clickable at inflation, adds a highlight foreground.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import com.pelnelio.scm.application.widget.WidgetFonts
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.util2.PhoneFormatter
import app.util2.ViewUtils

class SCMTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (isInEditMode)
            return
        if (!isInEditMode) {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.SCMTextView)
            // Styleable entries are read by index: index 3 gives the key string, and index 2
            // decides whether theme coloring applies, defaulting to true when absent.
            val ml_key = typedArray.getString(3)
            val applyColor = typedArray.getBoolean(2, true)
            // The application instance has to be available at this point
            GlobalAccess.instance!!
            setMLKey(ml_key)
            WidgetFonts.applyFont(this, typedArray)
            typedArray.recycle()
            // Recolors only when the color from the layout passes PhoneFormatter.isThemeColor and
            // the attribute didn't turn it off.
            if (applyColor && PhoneFormatter.isThemeColor(currentTextColor))
                PhoneFormatter.setThemeTextColor(this)
            if (isClickable)
                ViewUtils.setHighlightForeground(this)
            setLineSpacing(resources.getDimension(R.dimen.margin_5dp), 1f)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        if (isInEditMode)
            return
        // For example, setEnabled(false) gives alpha 0.5. In the layout editor neither the alpha
        // nor the enabled state changes.
        alpha = when (enabled) {
            true -> 1.0f
            else -> 0.5f
        }
        super.setEnabled(enabled)
    }


    fun setMLKey(ml_key: String?) {
        if (isInEditMode)
            return
        // A null key or one rejected by ViewUtils.hasText leaves the current text unchanged.
        if (ml_key != null && ViewUtils.hasText(ml_key)) {
            if (ml_key.isNotEmpty()) {
                when (this as View) {
                    is EditText -> hint = ml_key
                    is Button -> {
                        text = ml_key
                        contentDescription = ml_key
                    }
                    else -> {
                        text = ml_key
                        contentDescription = ml_key
                    }
                }
            }
        }
    }

    fun setMLKey(ml_key: Int) {
        setMLKey(context.getString(ml_key))
    }


    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        if (l != null)
            ViewUtils.setHighlightForeground(this)
    }
}
