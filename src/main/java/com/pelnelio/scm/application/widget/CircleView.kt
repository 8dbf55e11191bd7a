/*
 * Draws a filled, antialiased circle centered in a square view, starting in the theme's primary
 * color. setColor swaps the paint color and redraws. onMeasure must run before onDraw because
 * onMeasure sets the radius.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.properties.Delegates
import app.util2.ThemeColors

class CircleView : View {

    var bgPaint: Paint

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) { //Call of super constructor is a must
        bgPaint = Paint()
        bgPaint.style = Paint.Style.FILL
        bgPaint.isAntiAlias = true;
        bgPaint.color = Color.parseColor(ThemeColors.primaryColor())
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2.0f
        val cy = height / 2.0f
        canvas.drawCircle(cx, cy, radius, bgPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // The larger side wins and both specs become EXACTLY, so the view is square: a 100 by 60
        // measure gives 100 by 100 with radius 50.
        val size = Math.max(widthSize, heightSize)
        radius = size / 2.0f
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY))
    }

    fun setColor(color: Int) {
        bgPaint.color = color
        invalidate()
    }

    /**
     * Delegates.notNull throws IllegalStateException if this is read before onMeasure assigns it.
     */
    private var radius by Delegates.notNull<Float>()
}
