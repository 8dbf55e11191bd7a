/*
 * Chart entry whose ordering and reported value both use its Double value narrowed to Float.
 */
package chart.usage

internal class ChartEntry2(var value: Double, unit: String, var label: String) : ChartEntry {
    var color: Int = 0

    override fun compareTo(other: ChartEntry): Int {
        return value.toFloat().compareTo(other.getValue())
    }

    override fun getValue(): Float {
        return value.toFloat()
    }

}
