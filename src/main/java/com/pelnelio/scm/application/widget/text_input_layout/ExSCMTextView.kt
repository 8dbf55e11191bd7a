/*
 * Sets up a read-only text field layout. It inflates the same kind of child layout, makes the
 * SCMInputEditText inside it display-only, and applies the ExSCMTextView font attributes. Both
 * changes are skipped in the layout editor preview.
 */
package com.pelnelio.scm.application.widget.text_input_layout

import android.content.Context
import android.util.AttributeSet
import com.pelnelio.scm.application.widget.WidgetFonts
import com.pelnelio.sdgeemr.R
import textinput.TextFieldLayout

class ExSCMTextView(context: Context, attrs: AttributeSet?) : TextFieldLayout(context, attrs) {

    override fun readAttributes(context: Context, attrs: AttributeSet?) {
        super.readAttributes(context, attrs)
        addView(
            inflate(
                context,
                resolveLayoutId(context, attrs), null
            )
        )
        if (!isInEditMode) {
            (getChildAt(0).findViewById(R.id.edNormalEditText) as SCMInputEditText).apply {
                if (!isInEditMode) {
                    isCursorVisible = false
                    isLongClickable = false
                    isClickable = false
                    isFocusable = false
                    isSelected = false

                    // With no key listener, typing cannot change the text, but code can still set
                    // it.
                    keyListener = null
                }
            }
        }
        if (!isInEditMode) {
            val typedArray =
                context.obtainStyledAttributes(
                    attrs, R.styleable.ExSCMTextView, 0, 0
                )
            WidgetFonts.applyFont(this, typedArray)
            typedArray.recycle()
        }
    }
}
