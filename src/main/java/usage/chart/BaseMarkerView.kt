/*
 * Contract for filling a chart marker: implementations receive the position's UsageGraphData, the
 * raw entry and highlight, and the marker view whose child views they fill.
 */
package usage.chart

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

/**
 * Content of a usage chart marker: fills the marker's views for the highlighted position.
 */
abstract class BaseMarkerView {
    abstract fun refreshContent(
        scmGraphData: UsageGraphData,
        entry: Entry?,
        highlight: Highlight?,
        markerView: MarkerView
    )
}
