/*
 * Configures the two-sided bill progress bar from a BillInfo. The signs of the as-of-now and
 * projected amounts decide whether only the right bar, only the left bar, or both bars are shown.
 * Each branch then sets drawables, maxima, progress and, when the signs differ, the bar widths.
 * Amounts are scaled by ten and truncated to int for the progress values. Label and margin steps
 * are posted to the zero label, and every branch ends by posting the animation step to the
 * progress layout.
 */
package app.bill.chart

import android.widget.LinearLayout
import app.billing2.BillInfo
import app.paperless.ViewUpdateRunnable
import app.bill.chart.UsageOverviewDelegate.UsageModuleViews
import app.util2.hide
import app.util2.show
import com.pelnelio.sdgeemr.R
import kotlin.math.abs

class BarLayoutRunnable(
    val mainModel: BillInfo,
    val owner: UsageModuleViews,
) : Runnable {

    override fun run() {
        when {
            // Both amounts positive: only the right bar is used.
            mainModel.isAsofnowBillPositive() && mainModel.isProjectBillPositive() -> {
                // The larger magnitude sets the scale: as-of-now 12.5 and projected 40 give max
                // 400 and progress 125, so the right bar fills about a third.
                val max = maxOf(
                    abs(mainModel.asofnow_bill * 10),
                    abs((mainModel.project_bill * 10))
                ).toFloat()
                val max2 = max.toInt()
                owner.prRight?.max = max2
                owner.prLeft?.hide()

                owner.lineView?.show()
                owner.txtCenterZero?.show()
                owner.txtCenterZero?.post(
                    LabelPositionRunnable(
                        owner
                    )
                )
                owner.rlMarkerView?.setBackgroundResource(R.drawable.green_tooltip_image)
                owner.prRight?.setProgressDrawable(
                    owner.prRight?.context?.resources?.getDrawable(R.drawable.bill_to_date_positive_right_background,
                        null)
                )
                owner.prRight?.progress = (mainModel.asofnow_bill * 10).toInt()
            }
            // Both amounts negative: only the left bar is used.
            mainModel.isAsofnowBillNegative() && mainModel.isProjectBillNegative() -> {
                // This uses the same scaling as the positive case, but the left bar is filled by
                // the magnitude, so the negative as-of-now amount goes through abs before it
                // becomes progress.
                val max = maxOf(
                    abs(mainModel.asofnow_bill * 10),
                    abs((mainModel.project_bill * 10))
                ).toFloat()
                val max2 = max.toInt()
                owner.prLeft?.max = max2
                owner.prRight?.hide()

                owner.lineView?.show()
                owner.txtCenterZero?.show()
                owner.txtCenterZero?.post(ViewUpdateRunnable( owner, 1))
                owner.rlMarkerView?.setBackgroundResource(R.drawable.green_tooltip_image)
                owner
                    .prLeft?.setProgressDrawable(
                        owner.prLeft?.context?.resources?.getDrawable(R.drawable.bill_to_date_negative_left_background,
                            null)
                    )
                owner.prLeft?.progress = abs((mainModel.asofnow_bill * 10)).toInt()
            }

            // Mixed signs: both bars are shown, sized in proportion to the two amounts.
            mainModel.isAsofnowBillNegative() && mainModel.isProjectBillPositive() -> {

                owner.prRight?.setProgressDrawable(
                    owner.prRight?.context?.resources?.getDrawable(R.drawable.bill_to_date_negative_right_background,
                        null)
                )

                owner.prLeft?.setProgressDrawable(
                    owner.prRight?.context?.resources?.getDrawable(R.drawable.bill_to_date_negative_left_background,
                        null)
                )
                owner.prLeft?.show()
                owner.prRight?.show()
                owner.rlMarkerView?.setBackgroundResource(R.drawable.green_tooltip_image)

                // The widths split the layout in proportion to the two magnitudes. As-of-now -20
                // and projected 60 give 200 + 600 = 800 units; a 400-pixel layout yields 0.5
                // pixels per unit, so the left bar gets 100 pixels and the right 300. A missing
                // layout leaves both widths at 0.
                val dividend = (abs(mainModel.asofnow_bill *10) + abs(mainModel.project_bill * 10)).toFloat()
                val divisor = owner.llProgressLayout?.width?.div(dividend)

                // These casts need both bars to be present with LinearLayout parameters; a null or
                // any other type throws.
                val leftParam =
                    owner.prLeft?.layoutParams as LinearLayout.LayoutParams
                val rightParam =
                    owner.prRight?.layoutParams as LinearLayout.LayoutParams

                leftParam.width = (abs((mainModel.asofnow_bill * 10))?.times(divisor ?: 0F))?.toInt() ?: 0
                rightParam.width = (abs((mainModel.project_bill * 10))?.times(divisor ?: 0F))?.toInt() ?: 0

                // Assigning the params back requests a new layout, so the changed widths take
                // effect.
                owner.prLeft?.layoutParams = leftParam
                owner.prRight?.layoutParams = rightParam
                // Each bar's max equals its own magnitude, so setting progress to that value fills
                // the left bar completely. The right bar's progress is not set in this branch.
                owner.prLeft?.max = abs((mainModel.asofnow_bill * 10)).toInt()
                owner.prRight?.max = abs((mainModel.project_bill * 10)).toInt()
                owner.prLeft?.progress = abs((mainModel.asofnow_bill * 10)).toInt()
                owner.txtCenterZero?.post(LeftMarginRunnable(owner, leftParam))
            }

            else -> {

                owner.prRight?.setProgressDrawable(
                    owner.prRight?.context?.resources?.getDrawable(R.drawable.bill_to_date_negative_right_background,
                        null)
                )

                owner.prLeft?.setProgressDrawable(
                    owner.prRight?.context?.resources?.getDrawable(R.drawable.bill_to_date_negative_left_background,
                        null)
                )
                owner.prLeft?.show()
                owner.prRight?.show()
                owner.rlMarkerView?.setBackgroundResource(R.drawable.green_tooltip_image)
                val dividend = (abs(mainModel.asofnow_bill * 10)+ abs(mainModel.project_bill * 10)).toFloat()
                val divisor =
                    owner.llProgressLayout?.width?.div(dividend)

                val leftParam =
                    owner.prLeft?.layoutParams as LinearLayout.LayoutParams
                val rightParam =
                    owner.prRight?.layoutParams as LinearLayout.LayoutParams
                // The sides are swapped from the previous branch. The left bar is sized by the
                // projected amount and the right by the as-of-now amount, which is also the only
                // progress set here.
                leftParam.width = (abs((mainModel.project_bill * 10))?.times(divisor ?: 0F))?.toInt() ?: 0
                rightParam.width = (abs((mainModel.asofnow_bill * 10))?.times(divisor ?: 0F))?.toInt() ?: 0

                owner.prLeft?.layoutParams = leftParam
                owner.prRight?.layoutParams = rightParam
                owner.prLeft?.max = abs((mainModel.project_bill) * 10).toInt()
                owner.prRight?.max = abs((mainModel.asofnow_bill) * 10).toInt()
                owner.prRight?.progress = abs((mainModel.asofnow_bill)*10).toInt()
                owner.txtCenterZero?.post(LeftMarginRunnable(owner, leftParam)
                )
            }
        }
        // Posting defers the animation step until the current message finishes, after the bar
        // settings above have been applied.
        owner.llProgressLayout?.post(
            BarAnimationRunnable(
                mainModel,
                owner
            )
        )
    }
}
