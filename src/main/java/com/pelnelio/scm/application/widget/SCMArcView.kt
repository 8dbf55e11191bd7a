/*
 * Draws a dial of radial tick marks spread over a 270-degree arc, with shaded concentric circles
 * inside, a center value with an optional unit, and three captions under the arc; the user picks a
 * value by touching or dragging on the ring. Styling comes from XML attributes in the constructor
 * and can be changed later through setters, most of which store the value on a field or paint and
 * then invalidate. onDraw computes the center and radius on first use, paints everything from the
 * current fields, and reports a changed progress to the listener. Touch events become an angle
 * through getAngleAt, and updateProgressByAngle maps that angle to a tick count, stores it and
 * redraws.
 */
package com.pelnelio.scm.application.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Handler
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.click.TextBuilder
import com.pelnelio.sdgeemr.R
import kotlin.math.abs
import kotlin.math.roundToInt

class SCMArcView(context: Context, attrs: AttributeSet) : View(context, attrs) {
   private var progressChangeListener: ProgressChangeListener? = null
   /**
    * Compared with progress at the end of each onDraw; since it starts at 0, a view whose progress
    * is still 0 never triggers the listener on its first draw.
    */
   private var lastReportedProgress = 0
   /**
    * Null until the first onDraw; onTouchEvent treats a null value as a hit, so touches before the
    * first draw are consumed without changing progress.
    */
   private var innerBounds: Rect? = null
   private var outerBounds: Rect? = null
   private var touchDownX = 0F
   private var touchDownY = 0F
   /**
    * Non-null only from a touch on the ring until ACTION_UP; while set, onDraw draws the drag
    * marker and popup instead of the marker at the progress tick.
    */
   private var selectedAngle: Double? = null
   /**
    * Cleared by onSizeChanged so the next onDraw recomputes center, radius and content size from
    * the new dimensions and padding.
    */
   private var sizeInitialized = false
   private var centerX = 0f
   private var centerY = 0f
   /**
    * Half of the smaller content side in pixels; the outer ends of the ticks lie on this radius.
    */
   private var radius = 0
   private var contentWidth = 0
   private var contentHeight = 0
   private var centerText: String? =  ""
   private var bottomCenterText: String? = ""
   private var bottomLeftText: String? = ""
   private var bottomRightText: String? = ""
   private var unitText: String? =  ""
   private var circleShadowColor = Color.WHITE

   /**
    * Milliseconds between single-step increments in setProgressWithAnimation.
    */
   private var animationDelay: Long = 5
   private var max = 100
   private val handler = Handler()
   /**
    * Radial length of each tick; it is also subtracted from radius to size the shaded circles, so
    * longer ticks shrink them.
    */
   private var strokeHeight = (40).toFloat()
   private var progressStrokeColor = Color.GREEN
   private var unfinishedStrokeColor = Color.BLACK
   private var finishedStrokeColor = Color.BLACK
   private var centerTextColor = Color.BLACK
   private var unitTextColor = Color.BLACK
   private var bottomTextColor = Color.BLACK
   private var disabledColor = Color.LTGRAY
   private var dragPopUpTextColor = Color.BLACK
   /**
    * Canvas angles grow clockwise because y points down, so 135 degrees is the lower-left point
    * where the first tick sits.
    */
   private val startAngle = 135.0
   private var showMaxLabel = true
   /**
    * Pixels the finger must move from the ACTION_DOWN point along either axis before ACTION_MOVE
    * changes progress.
    */
   private val touchSlop = 5.0f
   private var unfinishedPaint: Paint? = null
   private var progressPaint: Paint? = null
   private var finishedPaint: Paint? = null
   private var outerCirclePaint: Paint? = null
   private var innerCirclePaint: Paint? = null
   private var shadowPaint: Paint? = null
   private var centerTextPaint: TextPaint? =  null
   private var unitTextPaint: TextPaint? = null
   private var bottomTextPaint: TextPaint? = null
   private var dragPopUpTextPaint: TextPaint? = null
   private var progress = 0

    /**
     * 80% of shadowCircleRadius, floored at 1; with a shadow radius of 155 this gives 124.
     */
    private val innerCircleRadius: Float
        get() = if (shadowCircleRadius - shadowCircleRadius * 20 / 100 > 0) shadowCircleRadius - shadowCircleRadius * 20 / 100 else 1f
    /**
     * 90% of shadowCircleRadius, floored at 1; with a shadow radius of 155 this gives 139.5.
     */
    private val outerCircleRadius: Float
        get() = if (shadowCircleRadius - shadowCircleRadius * 10 / 100 > 0) shadowCircleRadius - shadowCircleRadius * 10 / 100 else 1f
    /**
     * Leaves room for the ticks plus 5 pixels: radius 200 and strokeHeight 40 give 155; any result
     * of 0 or less becomes 1 so the circles and gradients keep a positive radius.
     */
    private val shadowCircleRadius: Float
        get() =  if (this.radius.toFloat() - this.strokeHeight - 5 > 0) (this.radius.toFloat() - this.strokeHeight - 5) else 1f

    interface ProgressChangeListener {
        fun onProgressChanged(progress: Int)
    }

    init {
        unfinishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = 10.toFloat()
        }
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.GREEN
            style = Paint.Style.STROKE
            strokeWidth = 10.toFloat()
        }
        finishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = 10.toFloat()
        }
        outerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL_AND_STROKE
        }
        innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 2.toFloat()
        }
        shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL_AND_STROKE

        }
        centerTextPaint = TextPaint().apply {
            color = Color.BLACK
            textSize = (200).toFloat()
            isAntiAlias = true
        }
        unitTextPaint = TextPaint().apply {
            color = Color.BLACK
            textSize = (100).toFloat()
            isAntiAlias = true
        }
        bottomTextPaint = TextPaint().apply {
            color = Color.BLACK
            textSize = 40.toFloat()
            isAntiAlias = true
        }
        dragPopUpTextPaint = TextPaint().apply {
            color = Color.BLACK
            textSize = 40.toFloat()
            isAntiAlias = true
        }

        // Indices below are positions within R.styleable.arcViewAttrs, so they must
        // follow that array's order.
        val attributes: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.arcViewAttrs)
        max = attributes.getInt(16, 100)
        progress = attributes.getInt(17, progress)
        // This width applies to the unfinished and progress tick paints only; finishedPaint keeps
        // the 10-pixel width set above.
        val dimension = attributes.getDimension(19, 10.toFloat())
        unfinishedPaint!!.strokeWidth = dimension
        progressPaint!!.strokeWidth = dimension
        strokeHeight = attributes.getDimension(18, strokeHeight)
        // Each text attribute replaces its default only when it is present and non-empty, so a
        // missing attribute leaves the field as an empty string.
        var str = attributes.getString(5)
        if (!(str == null || str.length == 0)) {
            centerText = attributes.getString(5)
        }
        centerTextPaint!!.textSize = attributes.getDimension(7, centerTextPaint!!.textSize)
        str = attributes.getString(20)
        if (!(str == null || str.length == 0)) {
            unitText = attributes.getString(20)
        }
        unitTextPaint!!.textSize = attributes.getDimension(22, unitTextPaint!!.textSize)
        bottomTextPaint!!.textSize = attributes.getDimension(4, bottomTextPaint!!.textSize)
        dragPopUpTextPaint!!.textSize = attributes.getDimension(12, dragPopUpTextPaint!!.textSize)
        str = attributes.getString(0)
        if (!(str == null || str.length == 0)) {
            bottomCenterText = attributes.getString(0)
        }
        str = attributes.getString(1)
        if (!(str == null || str.length == 0)) {
            bottomLeftText = attributes.getString(1)
        }
        str = attributes.getString(2)
        if (!(str == null || str.length == 0)) {
            bottomRightText = attributes.getString(2)
        }

        circleShadowColor = attributes.getColor(8, Color.WHITE)
        progressStrokeColor = attributes.getColor(14, Color.GREEN)
        progressPaint?.color = progressStrokeColor
        unfinishedStrokeColor = attributes.getColor(9, Color.BLACK)
        unfinishedPaint?.color = unfinishedStrokeColor
        finishedStrokeColor = attributes.getColor(15, Color.BLACK)
        finishedPaint?.color = finishedStrokeColor
        centerTextColor = attributes.getColor(6, Color.BLACK)
        centerTextPaint!!.color = centerTextColor
        unitTextColor = attributes.getColor(21, Color.BLACK)
        unitTextPaint!!.color = unitTextColor
        bottomTextColor = attributes.getColor(3, Color.BLACK)
        bottomTextPaint!!.color = bottomTextColor

        // Kept separately so setEnabled(false) can recolor every paint, while the stored normal
        // colors let setEnabled(true) restore them.
        disabledColor = attributes.getColor(10, Color.LTGRAY)
        dragPopUpTextColor = attributes.getColor(11, Color.BLACK)
        dragPopUpTextPaint!!.color = dragPopUpTextColor
         showMaxLabel = attributes.getBoolean(13, true)
    }

    // Same color with its alpha scaled by the given factor
    private fun adjustAlpha(color: Int, factor: Float): Int =
        Color.argb((Color.alpha(color) * factor).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))

    /**
     * Paints in layers, later ones on top: shaded circles, center and caption texts, the tick arc,
     * then the drag marker and popup; the listener is notified last.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        canvas.save()
        if (!sizeInitialized) {
            sizeInitialized = true
            val height = this.height
            val width = this.width
            val paddingLeft = this.paddingLeft
            val paddingRight = this.paddingRight
            val paddingTop = this.paddingTop
            val paddingBottom = this.paddingBottom
            contentWidth = width - (paddingRight + paddingLeft)
            contentHeight = height - (paddingBottom + paddingTop)
            // Example: a 600 by 400 view with no padding gives radius 200 and center (300, 200).
            radius = Math.min(contentWidth, contentHeight) / 2
            centerX = (contentWidth / 2 + paddingLeft).toFloat()
            centerY = (contentHeight / 2 + paddingTop).toFloat()
        }

        // The gradients are rebuilt on every draw, so a new circleShadowColor or a changed radius
        // shows up on the next invalidate.
        shadowPaint?.setShader(RadialGradient(centerX, centerY, shadowCircleRadius, circleShadowColor, adjustAlpha(Color.LTGRAY, 0.1f), Shader.TileMode.REPEAT))
        canvas.drawCircle(centerX, centerY, shadowCircleRadius, shadowPaint!!)
        outerCirclePaint?.setShader(RadialGradient(centerX, centerY, outerCircleRadius, circleShadowColor, adjustAlpha(Color.GRAY, 0.05f), Shader.TileMode.REPEAT))
        canvas.drawCircle(centerX, centerY, outerCircleRadius, outerCirclePaint!!)
        innerCirclePaint?.setShader(RadialGradient(centerX, centerY, innerCircleRadius, adjustAlpha(circleShadowColor, 0.5f), circleShadowColor, Shader.TileMode.REPEAT))
        canvas.drawCircle(centerX, centerY, innerCircleRadius, innerCirclePaint!!)
        // A square of side innerCircleRadius centered on the view; onTouchEvent ignores touches
        // inside it, so the middle of the dial does not set progress.
        innerBounds = Rect(centerX.toInt() - innerCircleRadius.toInt() / 2, centerY.toInt() - innerCircleRadius.toInt() / 2,
                innerCircleRadius.toInt() / 2 + centerX.toInt(), innerCircleRadius.toInt() / 2 + centerY.toInt())
        // A square reaching strokeHeight beyond the tick ends; touches outside it are ignored.
        // Example: radius 200 and strokeHeight 40 give a half side of 240.
        val outerHalfSize = (radius + strokeHeight).toInt()
        outerBounds = Rect(centerX.toInt() - outerHalfSize, centerY.toInt() - outerHalfSize,
                centerX.toInt() + outerHalfSize, centerY.toInt() + outerHalfSize)

        val bounds = Rect()
        // With no center text set, the dial shows the current progress number.
        val textToDisplay =
            if (centerText.isNullOrEmpty()) { // no center text set, show the progress
                progress.toString()
            } else {
                centerText.orEmpty()
            }
        val fullText = TextBuilder.newBuilder(textToDisplay)
            .append(
                if (unitText.isNullOrEmpty()) {
                    ""
                } else {
                    " $unitText"
                }
            )
            .toString()

        // The bounds cover the value plus the unit, so the pair is centered together even though
        // the two parts are drawn with different paints.
        centerTextPaint!!.getTextBounds(fullText, 0, fullText.length, bounds)
        // The baseline sits half the text height below center and the start half the text width
        // left of center, which roughly centers the measured block on the dial.
        val yFractionPx =
            (centerY + bounds.height() / 2).toFloat()
        val xFractionPx =
            (centerX - bounds.width() / 2).toFloat()
        canvas.drawText(textToDisplay, xFractionPx, yFractionPx, centerTextPaint!!)
        // The unit starts a quarter of the combined width right of center, with the same baseline
        // as the value.
        canvas.drawText(unitText!!, centerX + bounds.width() / 4, (centerY + bounds.height() / 2).toFloat(), unitTextPaint!!)


        val centerTextBounds = Rect()
        bottomTextPaint!!.getTextBounds(bottomCenterText.toString(), 0, bottomCenterText.toString().length, centerTextBounds)
        val xCenter = centerX - centerTextBounds.width() / 2
        // The baseline sits 10 pixels below the bottom of the arc's radius, under the gap between
        // the arc's two ends.
        val yCenter = (centerY + radius + 10)
        canvas.drawText(bottomCenterText!!, xCenter.toFloat(), yCenter.toFloat(), bottomTextPaint!!)

        val leftTextBounds = Rect()
        bottomTextPaint!!.getTextBounds(bottomLeftText.toString(), 0, bottomLeftText.toString().length, leftTextBounds)
        // The left caption is anchored at the arc's start point (135 degrees, lower left), then
        // moved left by its own width plus 20 and down by its height plus 20.
        val leftBoundaryX = centerX + Math.cos(Math.toRadians(135.0)) * radius
        val leftBoundaryY = centerY + Math.sin(Math.toRadians(135.0)) * radius
        val px = leftBoundaryX.toFloat() - leftTextBounds.width() - 20
        val xLeft = px
        val py = leftBoundaryY.toFloat() + leftTextBounds.height() + 20
        val yLeft = py
        canvas.drawText(bottomLeftText!!, xLeft, yLeft, bottomTextPaint!!)

        val rightTextBounds = Rect()
        bottomTextPaint!!.getTextBounds(bottomRightText.toString(), 0, bottomRightText.toString().length, rightTextBounds)
        // The right caption is anchored at the arc's end point (45 degrees, lower right), starting
        // 20 pixels to its right and its height plus 20 below it.
        val rightBoundaryX = (centerX + Math.cos(Math.toRadians(45.0)) * radius)
        val rightBoundaryY = (centerY + Math.sin(Math.toRadians(45.0)) * radius)
        val xRight = rightBoundaryX.toFloat()
        val yRight = rightBoundaryY.toFloat() + rightTextBounds.height() + 20
        canvas.drawText(bottomRightText!!, xRight + 20, yRight.toFloat(), bottomTextPaint!!)

        // Draws max ticks from 135 to 405 degrees, a step of 270/(max-1) apart; with max 100 each
        // step is about 2.73 degrees and the last tick lands at 45 degrees.
        var angle = startAngle
        var i = 1
        while (i <= max) {
            val upx = (centerX + Math.cos(Math.toRadians(angle)) * radius).toFloat()
            val upy = (centerY + Math.sin(Math.toRadians(angle)) * radius).toFloat()
            val downx = (centerX + Math.cos(Math.toRadians(angle)) * (radius - strokeHeight)).toFloat()
            val downy = (centerY + Math.sin(Math.toRadians(angle)) * (radius - strokeHeight)).toFloat()
            // Ticks 1 through progress use the progress color; a progress of 0 or less leaves
            // every tick unfinished, and any value above max fills them all.
            if (i <= progress) {
                canvas.drawLine(downx, downy, upx, upy, progressPaint!!)
                if (i == progress) {
                    val adjustment = 1.5
                    val innerTickUpX = (centerX + Math.cos(Math.toRadians(angle)) * innerCircleRadius).toFloat()
                    val innerTickUpY = (centerY + Math.sin(Math.toRadians(angle)) * innerCircleRadius).toFloat()
                    val innerTickDownX = (centerX + Math.cos(Math.toRadians(angle)) * (innerCircleRadius - strokeHeight * adjustment)).toFloat()
                    val innerTickDownY = (centerY + Math.sin(Math.toRadians(angle)) * (innerCircleRadius - strokeHeight * adjustment)).toFloat()
                    // The marker on the inner circle at the progress tick is hidden during a drag,
                    // since the drag marker below shows the finger's angle instead.
                    if (selectedAngle == null) canvas.drawLine(innerTickDownX, innerTickDownY, innerTickUpX, innerTickUpY, finishedPaint!!)
                }
            } else {
                canvas.drawLine(downx, downy, upx, upy, unfinishedPaint!!)
            }
            i++
            angle += (270f / (max - 1).toDouble())
        }
        // During a drag the marker follows the raw touch angle, not the snapped tick angle.
        selectedAngle?.let {
            val upxDrag = centerX + Math.cos(Math.toRadians(it)) * innerCircleRadius
            val upyDrag = centerY + Math.sin(Math.toRadians(it)) * innerCircleRadius
            val adjustment = 1.5
            val downxDrag = (centerX + Math.cos(Math.toRadians(it)) * (innerCircleRadius - strokeHeight * adjustment)).toFloat()
            val downyDrag = (centerY + Math.sin(Math.toRadians(it)) * (innerCircleRadius - strokeHeight * adjustment)).toFloat()
            canvas.drawLine(downxDrag, downyDrag, upxDrag.toFloat(), upyDrag.toFloat(), finishedPaint!!)
            // Drag popup with the current progress, placed outside the arc
            if (showMaxLabel) {
                val dragPopUpTextBounds = Rect()
                // The offset is measured on the max value's text, so the popup keeps the same
                // distance from the ring whatever the current progress is.
                dragPopUpTextPaint!!.getTextBounds(max.toString(), 0, max.toString().length, dragPopUpTextBounds)
                val upx = (centerX + Math.cos(Math.toRadians(it)) * (radius + dragPopUpTextBounds.width()))
                val upy = (centerY + Math.sin(Math.toRadians(it)) * (radius + dragPopUpTextBounds.width()))
                canvas.drawText(progress.toString(), upx.toFloat() - dragPopUpTextBounds.width() / 2, upy.toFloat() + dragPopUpTextBounds.height() / 2, dragPopUpTextPaint!!)
            }
        }
        // Notification happens here, not in the setters, so the listener fires once per redraw
        // that follows a change, whether the change came from touch, setProgress or animation.
        if (lastReportedProgress != progress) {
            lastReportedProgress = progress
            progressChangeListener?.onProgressChanged(progress)
        }
        canvas.save()
        canvas.restore()
        super.onDraw(canvas)
    }

    fun setOnProgressChangeListener(listener: ProgressChangeListener){
        progressChangeListener = listener
    }

    /**
     * The value is stored as given, with no clamping to 0..max; the listener hears about it on the
     * next draw.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    /**
     * Cancels any running animation, then every animationDelay milliseconds raises progress by one
     * until it reaches the target.
     */
    fun setProgressWithAnimation(progress: Int) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(object : Runnable {
            override fun run() {
                // Only counts upward; a target at or below the current progress stops at once and
                // leaves progress unchanged.
                if (this@SCMArcView.progress < progress) {
                    this@SCMArcView.progress++
                    setProgress(this@SCMArcView.progress)
                    handler.postDelayed(this, animationDelay)
                } else {
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }, animationDelay)
    }

    /**
     * Returns the direction of (x, y) from the center in degrees within [0, 360), with canvas y
     * pointing down: right is 0, below is 90, left is 180 and above is 270.
     */
    fun getAngleAt(x: Float, y: Float): Double {
        val hypotenuse = Math.atan2((y - centerY).toDouble(), (x - centerX).toDouble())
        return if (hypotenuse < 0) Math.toDegrees(hypotenuse) + 360 else Math.toDegrees(hypotenuse)
    }

    /**
     * Converts a touch angle into a tick count, records the angle for the drag marker and redraws;
     * does nothing while the view is disabled.
     */
    fun updateProgressByAngle(angle: Double) {
        if (!isEnabled) return
        // Angles strictly between 45 and 125 degrees, in the gap below the center, leave progress
        // and selectedAngle untouched.
        if (angle > 45 && angle < 125) return

        selectedAngle = angle

        var i = 0.0
        var progress = 0
        var steps = 0
        // Measures the angle clockwise from the arc start; angles below 135 wrap around. Example:
        // 30 degrees becomes 30 + 360 - 135 = 255.
        var reducedAngle = angle - startAngle
        if (reducedAngle < 0) {
            reducedAngle = angle + 360 - startAngle
        }
        // Progress stays 0 when the angle lies past the end of the arc
        while (i <= 280) {
            if (reducedAngle <= i) {
                progress = steps
                break
            }
            // Counts steps of 270/max until the threshold reaches the reduced angle, so the result
            // is roughly reducedAngle divided by that step, rounded up. Example: with max 100 the
            // step is 2.7, so 255 gives 95 and 135 (straight up) gives about 50.
            i += (270f / max.toDouble())
            steps++
        }
        this.progress = progress
        invalidate()
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Makes the next onDraw recompute the layout for the new size.
        sizeInitialized = false
    }
    /**
     * Always returns true, so the view keeps receiving the whole gesture once it gets ACTION_DOWN.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return true
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                // A touch in the central square, or before the first draw, is consumed without
                // changing progress; a touch inside the outer square sets progress from its angle.
                if(innerBounds?.contains(event.x.toInt(), event.y.toInt()) != false) return true
                if(outerBounds?.contains(event.x.toInt(), event.y.toInt()) == true) updateProgressByAngle(getAngleAt(event.x, event.y))
            }
            MotionEvent.ACTION_MOVE -> {

                // Small jitter under touchSlop on both axes is ignored; past it, the same inner
                // and outer bounds rules as ACTION_DOWN apply.
                if(abs(touchDownX - event.x) > touchSlop || abs(touchDownY - event.y) > touchSlop) {
                    if(innerBounds?.contains(event.x.toInt(), event.y.toInt()) != false) return true
                    if(outerBounds?.contains(event.x.toInt(), event.y.toInt()) == true) updateProgressByAngle(getAngleAt(event.x, event.y))
                }
            }
            MotionEvent.ACTION_UP -> {
                // Clearing the angle hides the drag marker and popup and brings back the marker at
                // the progress tick.
                selectedAngle = null
                invalidate()
            }
        }
        return true
    }

    fun setBottomCenterText(text: String?) {
        bottomCenterText = text?: ""
        invalidate()
    }

    fun setBottomLeftText(text: String?) {
        // No invalidate here or in setBottomRightText, so the new caption appears on the next
        // redraw from any other cause.
        bottomLeftText = text?: ""
    }

    fun setBottomRightText(text: String?) {
        bottomRightText = text?: ""
    }

    fun setBottomTextColor(color: Int) {
        bottomTextColor = color
        bottomTextPaint!!.color = color
        invalidate()
    }

    fun setBottomTextSize(size: Float) {
        bottomTextPaint!!.textSize = size
        invalidate()
    }

    fun setCenterText(text: String?) {
        centerText = text ?: ""
        invalidate()
    }

    fun setCenterTextColor(color: Int) {
        centerTextColor = color
        centerTextPaint!!.color = color
        invalidate()
    }

    fun setCenterTextSize(progressTextSize: Float) {
        centerTextPaint!!.textSize = progressTextSize
        invalidate()
    }

    fun setCircleShadowColor(color: Int) {
        circleShadowColor = color
        invalidate()
    }

    fun setDragPopUpTextColor(color: Int) {
        dragPopUpTextColor = color
        dragPopUpTextPaint!!.color = color
        invalidate()
    }

    fun setDragPopUpTextSize(size: Float) {
        dragPopUpTextPaint!!.textSize = size
        invalidate()
    }

    /**
     * Swaps every tick and text paint between its stored color and disabledColor; the shaded
     * circles keep their colors. updateProgressByAngle also ignores touches while disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            unfinishedPaint!!.color = unfinishedStrokeColor
            progressPaint!!.color = progressStrokeColor
            centerTextPaint?.color = centerTextColor
            finishedPaint!!.color = finishedStrokeColor
            unitTextPaint?.color = unitTextColor
            bottomTextPaint?.color = bottomTextColor
            dragPopUpTextPaint?.color = dragPopUpTextColor
        } else {
            unfinishedPaint!!.color = disabledColor
            progressPaint!!.color = disabledColor
            centerTextPaint!!.color = disabledColor
            finishedPaint!!.color = disabledColor
            unitTextPaint!!.color = disabledColor
            bottomTextPaint!!.color = disabledColor
            dragPopUpTextPaint!!.color = disabledColor
        }
    }

    fun setFinishedStrokeColor(color: Int) {
        finishedStrokeColor = color
        finishedPaint!!.color = color
        invalidate()
    }

    /**
     * Changes both the tick count drawn and the step used to map angles to progress; progress is
     * left as it is.
     */
    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    /**
     * Lengthens the ticks and shrinks the three shaded circles by the same amount.
     */
    fun setStrokeHeight(height: Float) {
        strokeHeight = height
        invalidate()
    }

    /**
     * Sets the line thickness of the progress and unfinished ticks; the progress marker and drag
     * marker keep finishedPaint's width.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        unfinishedPaint!!.strokeWidth = strokeWidth
        progressPaint!!.strokeWidth = strokeWidth
        invalidate()
    }

    /**
     * Applies to the center, bottom and unit text paints; the drag popup keeps its own typeface.
     */
    fun setTypeFace(tf: Typeface) {
        centerTextPaint!!.setTypeface(tf)
        bottomTextPaint!!.setTypeface(tf)
        unitTextPaint!!.setTypeface(tf)
        invalidate()
    }

    fun setUnitText(text: String?) {
        unitText = text ?:""
        invalidate()
    }

    fun setUnitTextColor(color: Int) {
        unitTextColor = color
        unitTextPaint!!.color = color
        invalidate()
    }

    fun setUnitTextSize(unitSize: Float) {
        unitTextPaint!!.textSize = unitSize
        invalidate()
    }
}
