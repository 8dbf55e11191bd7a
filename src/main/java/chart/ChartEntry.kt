package chart

/** The chart entry type under the package the usage-overview tile names (chart.usage.ChartEntry). */
typealias ChartEntry = chart.usage.ChartEntry
