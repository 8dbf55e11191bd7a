package usage.chart

import android.content.Context
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

/**
 * Marker shown over a highlighted bar of a usage chart: inflates layoutResource and lets content
 * fill it from the position's UsageGraphData.
 */
class ChartMarkerView(
    context: Context,
    layoutResource: Int,
    val chart: CombinedChart?,
    private val content: BaseMarkerView
) : MarkerView(context, layoutResource) {

    override fun refreshContent(e: Entry, highlight: Highlight) {
        // An entry without UsageGraphData gets an empty one, so content always receives an object,
        // though its fields may be null.
        val data = e.data as? UsageGraphData ?: UsageGraphData()
        content.refreshContent(data, e, highlight, this)
        // Runs last, so the marker is measured and laid out with the content that was just filled.
        super.refreshContent(e, highlight)
    }
}
