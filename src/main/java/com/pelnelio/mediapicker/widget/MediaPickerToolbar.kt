/*
 * Builds the bar in code as three TextViews in a row. The title takes the free width between back
 * and Done. The picker activity attaches the click listeners to backText and doneText and sets the
 * title through setTitle.
 */
package com.pelnelio.mediapicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.pelnelio.sdgeemr.R

/**
 * The media picker's top bar: back, the title, and Done, which is shown once something is picked
 * (or always, when the picker's settings ask for it).
 */
class MediaPickerToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val backText = TextView(context)
    val titleText = TextView(context)
    val doneText = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Labels come from string resources, so they follow the app's language.
        backText.setText(R.string.ML_GO_BACK)
        doneText.setText(R.string.ML_DONE)
        addView(backText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Zero width with weight 1 lets the title fill the space left over after both fixed-width
        // labels.
        addView(titleText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(doneText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: String) {
        titleText.text = title
    }
}
