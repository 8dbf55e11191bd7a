/*
 * Sizes itself to the one page in currentView instead of ViewPager's default sizing.
 */
package com.pelnelio.scm.application.widget.wrapingviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose height follows the page currently shown: MessagePagerAdapter hands it the
 * current page's view in currentView and requests a layout.
 */
class WrappingViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    var currentView: View? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        val view = currentView
        if (view != null) {
            // UNSPECIFIED height lets the page report its full natural height at the pager's
            // width.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            // EXACTLY fixes the pager to that height; with no currentView, the parent's spec is
            // used unchanged.
            heightSpec = MeasureSpec.makeMeasureSpec(view.measuredHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
