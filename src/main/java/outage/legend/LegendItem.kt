/*
 * A mutable holder for one legend row. Every constructor value stays changeable, and type only
 * mirrors typeItem, so setting typeItem also changes type.
 */
package outage.legend

/**
 * One row of the outage map legend: pin colour (hex), title, details text, kind (1 pin, 2
 * disclaimer, 3 multiple outages) and pin drawable. isExpanded and isSelected are the row's
 * toggle states.
 */
class LegendItem(
    var color: String,
    var title: String?,
    var details: String?,
    var typeItem: Int,
    var iconRes: Int
) {
    var isExpanded = false
    var isSelected = false

    // The legend rows read the kind under this name.
    val type: Int get() = typeItem
}
