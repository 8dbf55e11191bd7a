/*
 * Mutable holder of one chart position's entries and overlay icon; both fields start null, so
 * readers must handle missing values.
 */
package usage.chart

import chart.usage.ChartEntry
import chart.usage.IconProvider

/**
 * What one x position of the usage chart holds: the entries of every data set at that position
 * and the icon drawn over it. Attached to each bar entry as its data; the marker reads it back.
 */
class UsageGraphData {
    var entries: ArrayList<ChartEntry>? = null
    var icon: IconProvider? = null
}

/** The name the bar data set builder gives the same per-position group. */
typealias EntryGroup = UsageGraphData
