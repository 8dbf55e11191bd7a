/*
 * Collects chart settings on a builder and then pushes them onto an MPAndroidChart CombinedChart
 * in one pass. The setters and fluent set methods only store values. Nothing reaches the chart
 * until build or applyConfig runs, and that does nothing while data is null, so data must be set
 * first. applyConfig sets the general chart options, then the x axis and both y axes with ranges
 * taken from the stored bounds or from the data, then the marker, the animation and the viewport
 * scale limits. animateBars moves the viewport of the chart as it currently stands, so it belongs
 * after the config has been applied.
 */
package app.util2

import android.graphics.Color
import android.graphics.Typeface
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.jobs.AnimatedMoveViewJob
import com.github.mikephil.charting.utils.MPPointD

class ChartBuilder(private val chart: CombinedChart) {
    /**
     * Chart data; while it is null, applyConfig leaves the chart untouched.
     */
    var data: CombinedData? = null
    private var xValueFormatter: ValueFormatter? = null
    private var leftAxisValueFormatter: ValueFormatter? = null
    private var marker: IMarker? = null
    private var xAxisEnabled = true
    private var xAxisEnabledLabels = true
    private var leftAxisEnabled = true
    private var leftAxisDrawLabels = true
    private var rightAxisEnabled = false
    private var rightAxisDrawLabels = false
    var xAxisGranularity = 1f
    /**
     * NaN in any of these bounds means applyConfig takes that edge from the data instead.
     */
    private var leftAxisMin = Float.NaN
    private var leftAxisMax = Float.NaN
    private var rightAxisMin = Float.NaN
    private var rightAxisMax = Float.NaN
    private var xAxisMin = Float.NaN
    private var xAxisMax = Float.NaN

    /**
     * Both must be non-NaN before applyConfig limits the x scale range.
     */
    var maxVisibleXRange = Float.NaN
    var maxVisibleYRange = Float.NaN

    // Int.MIN_VALUE means no animation
    private var animationDuration = Int.MIN_VALUE
    private var animationEasing: Easing.EasingFunction = Easing.EaseOutQuad

    private var xAxisLabelCount = 2
    var xAxisTextColor = 0xff000000.toInt()
        /**
         * Renames the setter on the JVM, so Java callers see assignXAxisTextColor while
         * setXAxisTextColor stays the fluent method.
         */
        @JvmName("assignXAxisTextColor") set
    private var leftAxisTextColor = 0xff000000.toInt()
    private var rightAxisTextColor = 0xff000000.toInt()
    private var axisLabelTextSize = 10f
    /**
     * Both y axes multiply their computed min and max by this; with 1.21, a data max of 100 gives
     * an axis top of 121, and a min of -10 gives -12.1.
     */
    private var axisRangeScale = 1.21f
    private var xAxisGridColor = 0xff000000.toInt()
    private var xAxisLabelSize = 10f

    private var axisLabelCount = 6

    private var noDataText = "No chart data available."
    private var noDataTextColor = Color.rgb(247, 189, 51)

    var xAxisTypeface: Typeface? = null
    private var xAxisLabelTypeface: Typeface? = null
    private var leftAxisTypeface: Typeface? = null

    // Settings the usage charts set by name; each is stored here and applied by applyConfig.
    private var interaction: Triple<Boolean, Boolean, Boolean>? = null
    var legendTypeface: Typeface? = null
    /**
     * NaN leaves the chart's own value in place; the same holds for xLabelOffset and yLabelOffset.
     */
    var legendTextSize = Float.NaN
    var xLabelOffset = Float.NaN
    var yLabelOffset = Float.NaN
    /**
     * Passed to setMaxVisibleValueCount, which controls how many visible entries the chart still
     * draws value labels for.
     */
    var maxVisibleCount = 100

    /**
     * Another name for data; reading or writing it goes straight to the data field.
     */
    var chartData: CombinedData?
        get() = data
        set(value) {
            data = value
        }

    /** Formatter of the left axis labels. */
    var valueFormatter: ValueFormatter?
        get() = leftAxisValueFormatter
        set(value) {
            leftAxisValueFormatter = value
        }

    /**
     * Covers the left axis only; the right axis keeps rightAxisTextColor.
     */
    var yAxisTextColor: Int
        get() = leftAxisTextColor
        set(value) {
            leftAxisTextColor = value
        }

    var axisTextSize: Float
        get() = axisLabelTextSize
        set(value) {
            axisLabelTextSize = value
        }

    var markerView: IMarker?
        get() = marker
        set(value) {
            marker = value
        }

    var yAxisTypeface: Typeface?
        get() = leftAxisTypeface
        set(value) {
            leftAxisTypeface = value
        }

    var gridLineColor: Int
        get() = xAxisGridColor
        set(value) {
            xAxisGridColor = value
        }

    /** Grid line width of the x axis (kept in xAxisLabelSize, which applyConfig uses for it). */
    var gridLineWidth: Float
        get() = xAxisLabelSize
        set(value) {
            xAxisLabelSize = value
        }

    /** Touch, drag and scale gestures of the chart. */
    fun setInteraction(touchEnabled: Boolean, dragEnabled: Boolean, scaleEnabled: Boolean): ChartBuilder {
        // While this is null, applyConfig does not touch the touch, drag and scale flags.
        interaction = Triple(touchEnabled, dragEnabled, scaleEnabled)
        return this
    }

    fun setXAxisValueFormatter(valueFormatter: ValueFormatter, isGranularityEnabled: Boolean): ChartBuilder =
        setValueFormatter(valueFormatter, isGranularityEnabled)

    /**
     * Same as applyConfig; it returns this for chaining.
     */
    fun build(): ChartBuilder = applyConfig()

    /** Brings the selected bars into view with an animation of the given length. */
    fun applyHighlight(enabled: Boolean, duration: Long): ChartBuilder = animateBars(enabled, duration)

    /**
     * Applies every stored setting to the chart, reading ranges from data where no bound was
     * stored, and returns this.
     */
    fun applyConfig(): ChartBuilder {

        // Everything below runs only when data is non-null, which is why the data!! reads inside
        // cannot fail.
        data?.run {
            chart.run {
                setNoDataText(noDataText)
                setNoDataTextColor(noDataTextColor)
                setDrawBarShadow(false)
                setBackgroundColor(Color.TRANSPARENT)
                description.isEnabled = false
                setBackgroundColor(Color.TRANSPARENT)
                setDoubleTapToZoomEnabled(false)
                setPinchZoom(false)
                setScaleXEnabled(false)
                setScaleYEnabled(false)
                legend.isEnabled = false
                setHighlightFullBarEnabled(false)
                // These come after the zoom flags above, so setScaleEnabled(true) turns X and Y
                // scaling back on.
                interaction?.let {
                    setTouchEnabled(it.first)
                    setDragEnabled(it.second)
                    setScaleEnabled(it.third)
                }
                setMaxVisibleValueCount(maxVisibleCount)
                legendTypeface?.let { legend.typeface = it }
                if (!legendTextSize.isNaN()) legend.textSize = legendTextSize
                // The data must be on the chart before the x axis setup below reads chart.data for
                // its label count.
                setData(this@ChartBuilder.data)
            }


            chart.xAxis.run {
                labelRotationAngle = 0f
                setDrawLabels(xAxisEnabledLabels)
                textColor = xAxisTextColor

                // Text size is clamped to 6..24; for example, 30 becomes 24 and 4 becomes 6.
                val text = when {
                    axisLabelTextSize > 24f -> 24f
                    axisLabelTextSize < 6f -> 6f
                    else -> axisLabelTextSize
                }
                textSize = text

                xAxisLabelTypeface?.run {
                    typeface = this
                }

                gridColor = xAxisGridColor

                // The grid line width comes from xAxisLabelSize with the same 6..24 clamp, so a
                // width of 2 ends up as 6.
                gridLineWidth = (when {
                    xAxisLabelSize > 24f -> 24f
                    xAxisLabelSize < 6f -> 6f
                    else -> xAxisLabelSize
                })

                // This is applied after xAxisLabelTypeface, so xAxisTypeface wins when both are
                // set.
                xAxisTypeface?.run {
                    typeface = this
                }
                if (!xLabelOffset.isNaN()) yOffset = xLabelOffset

                isEnabled = xAxisEnabled
                setLabelCount(xAxisLabelCount)

                granularity = xAxisGranularity
                isGranularityEnabled = true

                // Half a unit of padding on each side around the x values; data spanning x 0 to 6
                // gives an axis from -0.5 to 6.5.
                axisMinimum = (if (!xAxisMin.isNaN())
                    xAxisMin - 0.5f
                else
                    data!!.xMin - 0.5f)

                axisMaximum = (if (!xAxisMax.isNaN())
                    xAxisMax + 0.5f
                else
                    data!!.xMax + 0.5f)

                xValueFormatter?.let {
                    valueFormatter = it
                }

                // Replaces the label count set above with the total entry count of the chart data;
                // for example, 7 entries give 7 labels.
                setLabelCount(chart.data.entryCount)
            }

            chart.axisRight.run {
                setDrawLabels(rightAxisDrawLabels)
                isEnabled = rightAxisEnabled
                textColor = rightAxisTextColor
                setLabelCount(axisLabelCount)

                // With no stored min, the axis starts at the data minimum or at 0, whichever is
                // lower, so all-positive data still starts at zero.
                val min = if (rightAxisMin.isNaN())
                        Math.min(data!!.yMin, 0f) else rightAxisMin

                val max = if (rightAxisMax.isNaN())
                        data!!.yMax else rightAxisMax

                axisMinimum = min * axisRangeScale
                axisMaximum = max * axisRangeScale
            }

            chart.axisLeft.run {
                setDrawLabels(leftAxisDrawLabels)
                isEnabled = leftAxisEnabled
                textColor = leftAxisTextColor
                setLabelCount(axisLabelCount)

                leftAxisTypeface?.run {
                    typeface = this
                }
                if (!yLabelOffset.isNaN()) xOffset = yLabelOffset

                val min = if (leftAxisMin.isNaN())
                    Math.min(data!!.yMin, 0f) else leftAxisMin

                val max = if (leftAxisMax.isNaN())
                    data!!.yMax else leftAxisMax

                // axis range
                val yMax = if (max <= 0f)
                    // A max of 0 or below becomes 1, so all-zero or all-negative data still gets a
                    // positive top; a max of -5 gives a top of 1.21 with the default scale.
                    1f else max

                axisMinimum = min * axisRangeScale
                axisMaximum = yMax * axisRangeScale

                leftAxisValueFormatter?.let {
                    valueFormatter = it
                }
            }

            marker?.run {
                chart.marker = this
            }

            // Int.MIN_VALUE means animate was never called; otherwise both axes animate with the
            // same duration and easing.
            if (animationDuration != Int.MIN_VALUE) {
                with(chart) {
                    animateX(animationDuration, animationEasing)
                    animateY(animationDuration, animationEasing)
                }
            }

            // The x axis span divided by maxVisibleYRange sets the minimum x scale, which is at
            // least 1. Divided by maxVisibleXRange, it sets the maximum x scale, where 0 means
            // unlimited. For example, a span of 13 with ranges 13 and 6.5 allows scaling from 1 to
            // 2.
            if (!maxVisibleYRange.isNaN() && !maxVisibleXRange.isNaN()) {
                with(chart) {
                    val yVal = (xAxis.axisRange / maxVisibleYRange)
                    val xVal = (xAxis.axisRange / maxVisibleXRange)
                    viewPortHandler.also {
                        val scaleY = if (xVal == 0f) {
                            Float.MAX_VALUE
                        } else {
                            xVal
                        }
                        it.setMinimumScaleX(if (yVal < 1f) 1f else yVal)
                        it.setMaximumScaleX(scaleY)
                        // Clamps the current touch matrix to the new limits right away instead of
                        // waiting for the next gesture.
                        it.limitTransAndScale(it.matrixTouch, it.contentRect)
                    }
                }
            }
        }

        return this
    }

    /**
     * When animate is true, queues an AnimatedMoveViewJob that centres the viewport on x equal to
     * the chart's entry count. The target y is half the right axis range divided by the current y
     * scale, plus the bar width. The move starts from the value at the top-left of the content
     * area and lasts duration milliseconds.
     */
    fun animateBars(
        animate: Boolean,
        duration: Long
    ): ChartBuilder {
        //animate chart
        if (animate) {
            with(chart) {
                val spaceForBar = data.entryCount
                val barWidth = barData.barWidth
                val yAxisLabel = YAxis.AxisDependency.RIGHT
                val bounds = viewPortHandler.contentRect
                val pointB = MPPointD.getInstance(0.0, 0.0)
                // Converts the top-left pixel of the content area into chart values; the move
                // starts from that point.
                getTransformer(yAxisLabel).getValuesByTouchPoint(bounds.left, bounds.top, pointB)
                val phaseAxisXLabels =
                    if (yAxisLabel == YAxis.AxisDependency.LEFT) axisLeft.axisRange
                    else axisRight.axisRange
                // For example, a right axis range of 121 at scaleY 1 with a bar width of 0.5 gives
                // 60.5 + 0.5 = 61.
                val posForAnimation = phaseAxisXLabels / viewPortHandler.scaleY / 2f + barWidth
                val transformer = getTransformer(yAxisLabel)
                AnimatedMoveViewJob.getInstance(
                    viewPortHandler,
                    spaceForBar.toFloat(),
                    posForAnimation,
                    transformer,
                    this@with,
                    pointB.x.toFloat(),
                    pointB.y.toFloat(),
                    duration
                ).run {
                    // Before layout the chart has no size, so the job waits in the viewport job
                    // list until sizes are known; otherwise it is posted to the view's message
                    // queue.
                    if (this@with.viewPortHandler.chartWidth > 0f && this@with.viewPortHandler.chartHeight > 0f)
                        this@with.post(this)
                    else
                        this@with.addViewportJob(this)
                }
                // pointB came from the MPPointD pool and goes back to it here; its x and y were
                // already copied into the job as floats.
                MPPointD.recycleInstance(pointB)
            }
        }
        return this
    }

    /**
     * Only stores the settings; applyConfig starts the animation, and it uses Easing.Linear unless
     * an easing is given.
     */
    fun animate(
        duration: Int,
        easing: Easing.EasingFunction = Easing.Linear
    ): ChartBuilder {
        return apply {
            animationDuration = duration
            animationEasing = easing
        }
    }

    fun setValueFormatter(
        valueFormatter: ValueFormatter,
        isGranularityEnabled: Boolean
    ): ChartBuilder {
        // Changes the passed formatter object itself, then keeps it for the x axis in applyConfig.
        xValueFormatter = valueFormatter.apply {
            this.isGranularityEnabled = isGranularityEnabled
        }
        return this
    }

    /**
     * The defaults match the field defaults: x and left axes on, right axis off.
     */
    fun setAxesEnabled(
        isXAxisEnabled: Boolean = true,
        isLeftAxisEnabled: Boolean = true,
        isRightAxisEnabled: Boolean = false
    ): ChartBuilder {
        xAxisEnabled = isXAxisEnabled
        leftAxisEnabled = isLeftAxisEnabled
        rightAxisEnabled = isRightAxisEnabled
        return this
    }

    fun setAxesDrawLabels(
        isXAxisDrawLabels: Boolean = true,
        isLeftAxisDrawLabels: Boolean = true,
        isRightAxisDrawLabels: Boolean = false
    ): ChartBuilder {
        xAxisEnabledLabels = isXAxisDrawLabels
        leftAxisDrawLabels = isLeftAxisDrawLabels
        rightAxisDrawLabels = isRightAxisDrawLabels
        return this
    }

    fun setData(data: CombinedData): ChartBuilder {
        this.data = data
        return this
    }

    fun setXAxisTextColor(color: Int): ChartBuilder {
        xAxisTextColor = color
        return this
    }

    fun setXAxisGridColor(color: Int): ChartBuilder {
        xAxisGridColor = color
        return this
    }

    fun setAxisRangeScale(scale: Float): ChartBuilder {
        axisRangeScale = scale
        return this
    }

    /**
     * Gives this fluent method a JVM name that differs from the maxVisibleYRange property setter,
     * which takes the same Float.
     */
    @JvmName("setMaxVisibleYRangeFluent")
    fun setMaxVisibleYRange(range: Float): ChartBuilder {
        maxVisibleYRange = range
        return this
    }

    @JvmName("setMaxVisibleXRangeFluent")
    fun setMaxVisibleXRange(range: Float): ChartBuilder {
        maxVisibleXRange = range
        return this
    }

    fun setAxisLabelCount(count: Int): ChartBuilder {
        axisLabelCount = count
        return this
    }
}
