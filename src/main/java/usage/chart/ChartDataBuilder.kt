package usage.chart

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

/**
 * Base of the builders that turn the app's usage bars into a chart data set.
 */
abstract class ChartDataBuilder

/**
 * Builds the data set and adds it to barData; returns the data set.
 */
fun UsageBarDataSet.addTo(barData: BarData): IBarDataSet = createChartData(barData)
