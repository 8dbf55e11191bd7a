/*
 * RecyclerView whose height is capped by a maxHeight in pixels, read from its styleable attribute
 * at index 0.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R

class MaxHeightRecycleView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    var maxHeight = 0
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecycleView)
        @Suppress("DEPRECATION")
        maxHeight = a.getLayoutDimension(0, maxHeight)
        a.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        // Zero, or a negative value such as MATCH_PARENT or WRAP_CONTENT, leaves the spec as
        // given. Otherwise the spec becomes AT_MOST maxHeight: with 300 px, 500 px of content gets
        // 300 and 200 px of content keeps 200.
        if (maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, heightSpec)
    }

}
