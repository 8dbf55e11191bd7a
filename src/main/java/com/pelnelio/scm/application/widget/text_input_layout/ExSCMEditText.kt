/*
 * Sets up a text field layout. While reading its XML attributes, it inflates the layout chosen by
 * resolveLayoutId as a child, then applies the font from the ExSCMEditText styleable attributes
 * through WidgetFonts. The font step is skipped in the layout editor preview.
 */
package com.pelnelio.scm.application.widget.text_input_layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.pelnelio.scm.application.widget.WidgetFonts
import com.pelnelio.sdgeemr.R
import textinput.TextFieldLayout

class ExSCMEditText(context: Context, attrs: AttributeSet?) :
        TextFieldLayout(context, attrs) {
    override fun readAttributes(context: Context, attrs: AttributeSet?) {
        super.readAttributes(context, attrs)
        // The base class reads its own attributes before this view is added. The view is inflated
        // with no parent, so it is attached here with default layout parameters.
        addView(
                FrameLayout.inflate(
                        context,
                        resolveLayoutId(context, attrs), null
                )
        )

        if (!isInEditMode) {
            val typedArray =
                    context.obtainStyledAttributes(
                            attrs,
                            R.styleable.ExSCMEditText,
                            0,
                            0
                    )
            WidgetFonts.applyFont(this, typedArray)
            // The TypedArray is recycled only after WidgetFonts.applyFont has finished reading from it.
            typedArray.recycle()
        }
    }
}
