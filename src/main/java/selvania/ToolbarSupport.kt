/*
 * createToolbarData starts from buildPageToolbar and then overrides only the parts that were
 * given. getToolbarIcon turns a usage type's gradient into a colour int.
 */
package selvania

import android.graphics.Color
import app.cca.CcaImageUtils
import app.click.BaseFragment2
import app.click.RightIconItem
import app.click.ToolbarData

/** The toolbar icon colour of the CCA header for a usage type: the first colour of its gradient. */
fun CcaImageUtils.Companion.getToolbarIcon(usageType: Int): Int =
    try {
        // parseColor adds full opacity to six-digit colours, so "#FF0000" gives 0xFFFF0000. Text
        // it cannot read throws IllegalArgumentException, and the catch then parses
        // defaultPrimaryColor instead.
        Color.parseColor(getDetailGradient(usageType).first)
    } catch (e: IllegalArgumentException) {
        Color.parseColor(CcaImageUtils.defaultPrimaryColor)
    }

/**
 * The page toolbar (back icon, centred title) with an optional left header text, right icons and
 * icon colour.
 */
fun BaseFragment2.createToolbarData(
    title: String,
    leftHeaderText: String?,
    rightIcons: ArrayList<RightIconItem>?,
    iconColor: Int?
): ToolbarData {
    // A null icon list is replaced with an empty one, so buildPageToolbar always receives a list.
    val toolbarData = buildPageToolbar(title, rightIcons ?: ArrayList())
    // A null text leaves the left header as buildPageToolbar set it. Any non-null text, even a
    // blank one, makes the header visible.
    if (leftHeaderText != null) {
        toolbarData.leftHeaderVisible = true
        toolbarData.leftHeaderText = leftHeaderText
    }
    if (iconColor != null) {
        toolbarData.metricIconColor = iconColor
    }
    return toolbarData
}
