/*
 * Computes a pixel x for the centre of the marker, then sets it as the left margin of the marker's
 * LinearLayout params with start gravity.
 */
package app.bill.chart

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.bill.chart.UsageOverviewDelegate.UsageModuleViews

/**
 * Places the marker when the two bill amounts have different signs, so the bar is split at zero:
 * side 1 (amount so far negative) centres it on the filled end of the left bar, which fills
 * towards the start; side 2 (amount so far positive) on the filled end of the right bar. Must run
 * after layout, since it reads the bars' positions and widths.
 */
class SplitBarMarkerRunnable(
    private val owner: UsageModuleViews,
    private val side: Int,
) : Runnable {
    override fun run() {
        // Does nothing when the marker view is absent.
        val marker = owner.rlMarkerView ?: return
        val layoutParams = marker.layoutParams as LinearLayout.LayoutParams
        val leftMargin = (owner.llProgressLayout?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        val markerCentre = if (side == 1) {
            val bar = owner.prLeft
            // The left bar fills toward the start, so its filled end sits at the unfilled
            // fraction. With margin 16, left 10, width 200 and progress 25 of 100, the centre is
            // 16 + 10 + 200 × 0.75 = 176.
            leftMargin + (bar?.left ?: 0) + (bar?.width ?: 0) * (1f - filledFraction(bar))
        } else {
            val bar = owner.prRight
            // The right bar fills from its start. With margin 16, left 220, width 200 and progress
            // 40 of 100, the centre is 16 + 220 + 80 = 316.
            leftMargin + (bar?.left ?: 0) + (bar?.width ?: 0) * filledFraction(bar)
        }
        layoutParams.gravity = Gravity.START
        // Subtracting half the marker width centres the marker. A marker 20 wide with its centre
        // at 176 gets a margin of 166.
        layoutParams.setMargins((markerCentre - marker.width / 2).toInt(), 0, 0, 0)
        marker.layoutParams = layoutParams
    }

    /**
     * A missing bar or a max of zero or less reads as 0, which avoids dividing by zero.
     */
    private fun filledFraction(bar: ProgressBar?): Float =
        if (bar == null || bar.max <= 0) 0f else bar.progress.toFloat() / bar.max
}
