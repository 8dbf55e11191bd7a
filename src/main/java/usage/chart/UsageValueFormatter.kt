/*
 * Produces the label text for a chart's axes, bars and values. getAxisLabel routes by axis kind: x
 * labels go through an overridable index hook, left y labels through an overridable formatting
 * hook, right y labels as whole dollar amounts, and any other axis through a prefixed fallback.
 * The bar and value labels use fixed prefixes with the value truncated toward zero.
 */
package usage.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.formatter.ValueFormatter

open class UsageValueFormatter
constructor(group: CombinedData? = null) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase): String {
        return if (axis is XAxis) {
            val labelCount = axis.axisRange.toInt()
            // The value wraps by the axis range. With a range of 12, a value of 14 shows as index
            // 2.
            showXAxisValue(value.toInt() % labelCount, axis)
        }else if (axis is YAxis) {
            if(axis.axisDependency == YAxis.AxisDependency.LEFT)
                showLeftAxisValue(value, axis)
            else
                showRightAxisValue(value, axis)
        }else{
            showBottomAxisValue(value, axis)
        }
    }

    // Default shows the index as a float string, so 3 becomes "3.0". Subclasses override it to
    // show real labels.
    open fun showXAxisValue(index: Int, axis: XAxis): String {
        return index.toFloat().toString()
    }

    private fun showRightAxisValue(value: Float, axis: AxisBase): String {
        // Truncates rather than rounds, so 12.9 shows as "$12".
        return "\$${value.toInt()}"
    }

    private fun showLeftAxisValue(value: Float, axis: AxisBase): String {
        return formatYAxisLabel(value, axis)
    }

    private fun showBottomAxisValue(value: Float, axis: AxisBase): String {
        return "AL${value.toInt()}"
    }

    override fun getBarStackedLabel(value: Float, entry: BarEntry): String {
        return "SV_${value.toInt()}"
    }

    override fun getFormattedValue(value: Float): String {
        return "FV_${value.toInt()}"
    }

    fun e(i: Int, axis: AxisBase?): String {
        return "${getFormattedValue(i.toFloat())}"
    }

    override fun getBarLabel(entry: BarEntry): String {
        return "BL${entry.y.toInt()}"
    }

    // Overridable hook for left-axis labels. The default prefixes the value truncated to an
    // integer.
    open fun formatYAxisLabel(floatValue: Float, axis: AxisBase): String {
        return "YL_AL${floatValue.toInt()}"
    }

}
