/*
 * Anchors the usage marker to the end edge and sets its right margin from the as-of-now bill
 * amount, so the marker's center lands on the scaled point measured from the right. Widths read
 * before layout are 0, which shifts the result by half the marker width.
 */
package app.bill.chart

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.billing2.BillInfo
import kotlin.math.abs

class EndAlignRunnable(
    private val owner: UsageOverviewDelegate.UsageModuleViews,
    private val scale: Float,
    private val mainModel: BillInfo,
) : Runnable {
    // Places the marker from the end edge according to the current bill amount
    override fun run() {
        val rightLayoutParams = owner.rlMarkerView?.layoutParams as LinearLayout.LayoutParams
        rightLayoutParams.gravity = Gravity.END
        // With a progress right margin of 16, asofnow_bill of -5 (abs gives 50), scale 2 and a
        // marker width of 40, the margin is 16 + 100 - 20 = 96.
        rightLayoutParams.setMargins(
            0,
            0,
            (
                (if (owner.llProgressLayout?.layoutParams is ViewGroup.MarginLayoutParams) (owner.llProgressLayout?.layoutParams as ViewGroup.MarginLayoutParams?)!!.rightMargin else 0) + abs(
                    mainModel.asofnow_bill * 10.0f
                ) * scale - (owner.rlMarkerView?.width ?: 0) / 2
                ).toInt(), 0
        )
        owner.rlMarkerView?.layoutParams = rightLayoutParams
    }
}
