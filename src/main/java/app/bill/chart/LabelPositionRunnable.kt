/*
 * Moves the zero label by setting its left margin from the progress layout's left margin and the
 * label's own width.
 */
package app.bill.chart

import android.view.ViewGroup
import android.widget.LinearLayout
import app.bill.chart.UsageOverviewDelegate.UsageModuleViews

class LabelPositionRunnable(private val owner: UsageModuleViews) : Runnable {
    override fun run() {
        // A left margin of 40 and a label width of 31 give 40 - 15 = 25, because the halving uses
        // integer division.
        val param1 =
            owner.txtCenterZero?.layoutParams as LinearLayout.LayoutParams
        // Center the label horizontally on the progress layout's left edge.
        param1.setMargins(((owner.llProgressLayout?.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.leftMargin ?: 0) - (owner.txtCenterZero?.width
            ?: 0) / 2, 0, 0, 0)
        owner.txtCenterZero?.layoutParams = param1
    }
}
