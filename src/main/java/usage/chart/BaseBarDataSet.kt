/*
 * Holds the bar settings that a subclass reads when it builds a chart data set: bar width, axis
 * side, highlight drawing, fixed colors and icon providers.
 */
package usage.chart

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import chart.usage.IconProvider

abstract class BaseBarDataSet : ChartDataBuilder() {

    @Transient
    var valueFormatter: ValueFormatter? = null

    var bitmaps = ArrayList<IconProvider>()

    var barWidth: Float = 0.85f

    var axisDependency: YAxis.AxisDependency = YAxis.AxisDependency.LEFT
        /**
         * The JVM names keep the property's generated accessors from clashing with the chainable
         * setAxisDependency, which takes the same parameter type.
         */
        @JvmName("getAxisDependency1") get
        @JvmName("setAxisDependency1") set

    var drawValues = true

    var colors: ArrayList<Int> = ArrayList()

    fun setAxisDependency(dependency: YAxis.AxisDependency): BaseBarDataSet {
        axisDependency = dependency
        return this
    }

}
