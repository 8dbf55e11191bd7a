package app.util2

import app.misc.l_2
import app.misc.n_2
import android.graphics.Color
import android.graphics.Typeface
import b3.j_2
import c3.c_2
import com.github.mikephil.charting.charts.CombinedChart
import g3.a_2
import j3.g_2
import x2.b_2

/**
 * Fluent builder: setters only store values, and applyConfig pushes them onto the chart.
 */
class ChartBuilder(private val chart: CombinedChart) {
    var data: j_2? = null
    private var xValueFormatter: c_2? = null
    private var leftAxisValueFormatter: c_2? = null
    private var marker: l_2? = null
    private var xAxisEnabled = true
    private var xAxisEnabledLabels = true
    private var leftAxisEnabled = true
    private var leftAxisDrawLabels = true
    private var rightAxisEnabled = false
    private var rightAxisDrawLabels = false
    var xAxisGranularity = 1f
    private var leftAxisMin = Float.NaN
    private var leftAxisMax = Float.NaN
    private var rightAxisMin = Float.NaN
    private var rightAxisMax = Float.NaN
    private var xAxisMin = Float.NaN
    private var xAxisMax = Float.NaN

    var maxVisibleXRange = Float.NaN
    var maxVisibleYRange = Float.NaN

    // Int.MIN_VALUE means no animation
    private var animationDuration = Int.MIN_VALUE
    private var animationEasing: b_2.d_2 = b_2.c

    private var xAxisLabelCount = 2
    private var xAxisTextColor = 0xff000000.toInt()
    private var leftAxisTextColor = 0xff000000.toInt()
    private var rightAxisTextColor = 0xff000000.toInt()
    private var axisLabelTextSize = 10f
    private var axisRangeScale = 1.21f
    private var xAxisGridColor = 0xff000000.toInt()
    private var xAxisLabelSize = 10f

    private var axisLabelCount = 6

    private var noDataText = "No chart data available."
    private var noDataTextColor = Color.rgb(247, 189, 51)

    private var xAxisTypeface: Typeface? = null
    private var xAxisLabelTypeface: Typeface? = null
    private var leftAxisTypeface: Typeface? = null

    /**
     * Does nothing to the chart unless setData was called first; NaN bounds fall back to the
     * data's own extremes.
     */
    fun applyConfig(): ChartBuilder {

        data?.run {
            chart.run {
                setNoDataText(noDataText)
                setNoDataTextColor(noDataTextColor)
                setDrawBarShadow(false)
                setBackgroundColor(Color.TRANSPARENT)
                description.a = false
                setBackgroundColor(Color.TRANSPARENT)
                setDoubleTapToZoomEnabled(false)
                setPinchZoom(false)
                setScaleXEnabled(false)
                setScaleYEnabled(false)
                legend.a = false
                setHighlightFullBarEnabled(false)
                // Data must be set before the axes are configured, because the x axis reads
                // chart.data back below.
                setData(this@ChartBuilder.data)
            }


            chart.xAxis.run {
                J = 0f
                u = xAxisEnabledLabels
                f = xAxisTextColor

                // Label text size is clamped to 6..24 before conversion, e.g. 30 becomes 24.
                val text = when {
                    axisLabelTextSize > 24f -> 24f
                    axisLabelTextSize < 6f -> 6f
                    else -> axisLabelTextSize
                }
                e = g_2.d(text)

                xAxisLabelTypeface?.run {
                    d = this
                }

                i = xAxisGridColor

                h = g_2.d(when {
                    xAxisLabelSize > 24f -> 24f
                    xAxisLabelSize < 6f -> 6f
                    else -> xAxisLabelSize
                })

                xAxisTypeface?.run {
                    g = this
                }

                a = xAxisEnabled
                K = xAxisLabelCount

                s = xAxisGranularity
                t = true

                // Half a unit of padding on each side keeps the first and last entries from
                // sitting on the axis edge, e.g. min 0 gives -0.5.
                f(if (!xAxisMin.isNaN())
                    xAxisMin - 0.5f
                else
                    data!!.d - 0.5f)

                e(if (!xAxisMax.isNaN())
                    xAxisMax + 0.5f
                else
                    data!!.c + 0.5f)

                xValueFormatter?.let {
                    h(it)
                }

                g((chart.data as j_2).e())
            }

            chart.axisRight.run {
                u = rightAxisDrawLabels
                a = rightAxisEnabled
                f = rightAxisTextColor
                g(axisLabelCount)

                // The minimum is capped at zero so positive-only data still starts at the
                // baseline.
                val min = if (rightAxisMin.isNaN())
                        Math.min(data!!.b, 0f) else rightAxisMin

                val max = if (rightAxisMax.isNaN())
                        data!!.a else rightAxisMax

                // Both bounds are multiplied by the scale, e.g. max 100 with 1.21 gives 121; a
                // negative min is pushed further down the same way.
                f(min * axisRangeScale)
                e(max * axisRangeScale)
            }

            chart.axisLeft.run {
                u = leftAxisDrawLabels
                a = leftAxisEnabled
                f = leftAxisTextColor
                g(axisLabelCount)

                leftAxisTypeface?.run {
                    d = this
                }

                val min = if (leftAxisMin.isNaN())
                    Math.min(data!!.b, 0f) else leftAxisMin

                val max = if (leftAxisMax.isNaN())
                    data!!.a else leftAxisMax

                // axis range
                val yMax = if (max <= 0f)
                    1f else max

                f(min * axisRangeScale)
                e(yMax * axisRangeScale)

                leftAxisValueFormatter?.let {
                    h(it)
                }
            }

            marker?.run {
                chart.marker = this
            }

            // Int.MIN_VALUE is the sentinel meaning animate() was never called.
            if (animationDuration != Int.MIN_VALUE) {
                with(chart) {
                    animateX(animationDuration, animationEasing)
                    animateY(animationDuration, animationEasing)
                }
            }

            // Both visible ranges must be set; either one alone leaves the viewport untouched.
            if (!maxVisibleYRange.isNaN() && !maxVisibleXRange.isNaN()) {
                with(chart) {
                    val yVal = (m.F / maxVisibleYRange)
                    val xVal = (m.F / maxVisibleXRange)
                    viewPortHandler.also {
                        // A zero ratio becomes Float.MAX_VALUE instead of being used as the bound.
                        val scaleY = if (xVal == 0f) {
                            Float.MAX_VALUE
                        } else {
                            xVal
                        }
                        // The first bound is held at 1 or more.
                        it.g = (if (yVal < 1f) 1f else yVal)
                        it.h = scaleY
                        // Reapplies the viewport with the updated bounds.
                        it.k(it.a, it.b)
                    }
                }
            }
        }

        return this
    }

    /**
     * Animation only runs when animate is true; duration is in milliseconds.
     */
    fun animateBars(
        animate: Boolean,
        duration: Long
    ): ChartBuilder {
        //animate chart
        if (animate) {
            with(chart) {
                val spaceForBar = (data as j_2).e()
                val barWidth = barData.a
                val yAxisLabel = n_2.a_2.RIGHT
                val bounds = x.b
                val pointB = j3.c_2.b(0.0, 0.0)
                a(yAxisLabel).c(bounds.left, bounds.top, pointB)
                val phaseAxisXLabels =
                    if (yAxisLabel == n_2.a_2.LEFT) f0.F
                    else g0.F
                val posForAnimation = phaseAxisXLabels / x.j / 2f + barWidth
                val transformer = a(yAxisLabel)
                a_2.o.b().run {
                    g = this@with.x
                    h = spaceForBar
                    i = posForAnimation
                    j = transformer
                    k = this@with
                    m = pointB.b.toFloat()
                    n = pointB.g.toFloat()
                    l.duration = duration
                    // If the view has no size yet, the job is queued to run after layout instead
                    // of being posted now.
                    if (this@with.x.d > 0f && this@with.x.c > 0f)
                        this@with.post(this)
                    else
                        this@with.I.add(this)
                }
                // Returns the pooled point taken above; it must not be used after this line.
                j3.c_2.h.c(pointB)
            }
        }
        return this
    }

    /**
     * Only stores the values; they take effect on the next applyConfig.
     */
    fun animate(
        duration: Int,
        easing: b_2.d_2 = b_2.a
    ): ChartBuilder {
        return apply {
            animationDuration = duration
            animationEasing = easing
        }
    }

    fun setValueFormatter(
        valueFormatter: c_2,
        isGranularityEnabled: Boolean
    ): ChartBuilder {
        // Mutates the passed formatter, so a shared instance is changed for every chart using it.
        xValueFormatter = valueFormatter.apply {
            a = isGranularityEnabled
        }
        return this
    }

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

    fun setData(data: j_2): ChartBuilder {
        this.data = data
        return this
    }
}
