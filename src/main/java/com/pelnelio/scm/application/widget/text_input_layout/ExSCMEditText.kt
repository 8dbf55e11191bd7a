package com.pelnelio.scm.application.widget.text_input_layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.m_2
import styles.InputLayoutStyleable
import textinput.TextFieldLayout

class ExSCMEditText(context: Context, attrs: AttributeSet?) :
        TextFieldLayout(context, attrs) {
    override fun readAttributes(context: Context, attrs: AttributeSet?) {
        super.readAttributes(context, attrs)
        // The layout is inflated without a parent and then added, so it becomes child 0 of this
        // layout.
        addView(
                FrameLayout.inflate(
                        context,
                        resolveLayoutId(context, attrs), null
                )
        )

        // Styled attributes are applied only at runtime; the layout editor preview skips this
        // step.
        if (!isInEditMode) {
            val typedArray =
                    context.obtainStyledAttributes(
                            attrs,
                            InputLayoutStyleable.ExSCMEditText,
                            0,
                            0
                    )
            m_2.g(this, typedArray)
            // The TypedArray is recycled only after m_2.g has finished reading from it.
            typedArray.recycle()
        }
    }
}
