/*
 * Picks which marker step to queue on the marker view, based on the signs of the as-of-now and
 * projected bill amounts. For same-sign cases it also passes a pixels-per-unit scale taken from
 * the progress layout's width.
 */
package app.bill.chart

import app.bill.chart.UsageOverviewDelegate.UsageModuleViews
import app.billing2.BillInfo
import kotlin.math.abs

class BarAnimationRunnable(
    val mainModel: BillInfo,
    val owner: UsageModuleViews,
) : Runnable {

    override fun run() {
        when {
            mainModel.isAsofnowBillPositive() && mainModel.isProjectBillPositive() -> {
                val max = maxOf(
                    abs(mainModel.asofnow_bill * 10),
                    abs((mainModel.project_bill * 10))
                ).toFloat()
                // Pixels per tenth of a bill unit: amounts 12.5 and 40 become 125 and 400, so an
                // 800-pixel layout gives 800 / 400 = 2.0. A missing layout gives 0.
                val proportion = (owner.llProgressLayout?.width ?: 0) / max

                owner.rlMarkerView?.post(StartAlignRunnable(owner, proportion, mainModel))
            }
            mainModel.isAsofnowBillNegative() && mainModel.isProjectBillNegative() -> {
                val max = maxOf(
                    abs(mainModel.asofnow_bill * 10),
                    abs((mainModel.project_bill * 10))
                ).toFloat()
                val proportion = (owner.llProgressLayout?.width ?: 0) / max

                owner.rlMarkerView?.post(EndAlignRunnable(owner, proportion, mainModel))
            }

            mainModel.isAsofnowBillNegative() && mainModel.isProjectBillPositive() -> {

                owner.rlMarkerView?.post(SplitBarMarkerRunnable(owner, 1))
            }

            else -> {

                owner.rlMarkerView?.post(SplitBarMarkerRunnable(owner, 2))
            }
        }

    }
}
