/*
 * Mirrors EndAlignRunnable from the start edge: the marker gets START gravity and a left margin
 * from the as-of-now bill amount. There is no abs here, so a negative amount moves the marker left
 * of the progress layout's margin.
 */
package app.bill.chart

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.billing2.BillInfo

class StartAlignRunnable(
    private val owner: UsageOverviewDelegate.UsageModuleViews,
    private val scale: Float,
    private val mainModel: BillInfo,
) : Runnable {
    // Places the marker from the start edge according to the current bill amount
    override fun run() {
        val leftLayoutParams = owner.rlMarkerView?.layoutParams as LinearLayout.LayoutParams
        leftLayoutParams.gravity = Gravity.START
        // With a left margin of 16, asofnow_bill of 3, scale 2 and a marker width of 40, the
        // margin is 16 + 60 - 20 = 56.
        leftLayoutParams.setMargins(
            (
                (if (owner.llProgressLayout?.layoutParams is ViewGroup.MarginLayoutParams) (owner.llProgressLayout?.layoutParams as ViewGroup.MarginLayoutParams?)!!.leftMargin else 0) + mainModel.asofnow_bill * 10.0f * scale - (owner.rlMarkerView?.width ?: 0) / 2
                ).toInt(), 0, 0, 0
        )
        owner.rlMarkerView?.layoutParams = leftLayoutParams
    }
}
