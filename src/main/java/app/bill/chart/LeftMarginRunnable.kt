/*
 * Moves the zero label so its center sits where the left progress part ends, measured from the
 * progress layout's left margin.
 */
package app.bill.chart

import android.view.ViewGroup
import android.widget.LinearLayout

class LeftMarginRunnable(
    private val owner: UsageOverviewDelegate.UsageModuleViews,
    private val prLeftLP: LinearLayout.LayoutParams,
) : Runnable {
    // Centers the zero label on the end of the left progress part
    override fun run() {
        val zeroParams = owner.txtCenterZero?.layoutParams as LinearLayout.LayoutParams
        // With a left margin of 16, prLeftLP.width of 200 and a label width of 30, the margin is
        // 16 + 200 - 15 = 201; all arithmetic is integer.
        zeroParams.setMargins(
            (if (owner.llProgressLayout?.layoutParams is ViewGroup.MarginLayoutParams) (owner.llProgressLayout?.layoutParams as ViewGroup.MarginLayoutParams?)!!.leftMargin else 0) + prLeftLP.width
                    - (owner.txtCenterZero?.width
                  ?: 0) / 2, 0, 0, 0
        )
        owner.txtCenterZero?.layoutParams = zeroParams
    }
}
