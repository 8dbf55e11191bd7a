package usage.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.formatter.ValueFormatter

open class UsageValueFormatter
constructor(group: CombinedData? = null) : ValueFormatter() {

    override fun getAxisLabel(p0: Float, p1: AxisBase): String {
        return if (p1 is XAxis) {
            val labelCount = p1.axisRange.toInt()
            // The index wraps by the label count, so with 5 labels the value 7 maps to index 2; a
            // label count below 1 makes this modulo throw.
            showXAxisValue(p0.toInt() % labelCount, p1)
        }else if (p1 is YAxis) {
            // Axes that are not LEFT, including any future value, fall through to the right-axis
            // format.
            if(p1.axisDependency == YAxis.AxisDependency.LEFT)
                showLeftAxisValue(p0, p1)
            else
                showRightAxisValue(p0, p1)
        }else{
            showBottomAxisValue(p0, p1)
        }
    }

    // Subclasses override this to turn the wrapped index into a real label.
    open fun showXAxisValue(index: Int, axis: XAxis): String {
        return index.toFloat().toString()
    }

    private fun showRightAxisValue(p0: Float, axis: AxisBase): String {
        return "\$${p0.toInt()}"
    }

    private fun showLeftAxisValue(p0: Float, axis: AxisBase): String {
        return formatYAxisLabel(p0, axis)
    }

    private fun showBottomAxisValue(p0: Float, p1: AxisBase): String {
        return "AL${p0.toInt()}"
    }

    override fun getBarStackedLabel(f: Float, entry: BarEntry): String {
        return "SV_${f.toInt()}"
    }

    override fun getFormattedValue(f: Float): String {
        return "FV_${f.toInt()}"
    }

    fun e(i: Int, axis: AxisBase?): String {
        return "${getFormattedValue(i.toFloat())}"
    }

    override fun getBarLabel(p0: BarEntry): String {
        return "BL${p0.y.toInt()}"
    }

    // Open so subclasses can replace the left-axis label while the other axes keep their fixed
    // formats.
    open fun formatYAxisLabel(floatValue: Float, axis: AxisBase): String {
        return "YL_AL${floatValue.toInt()}"
    }

}
