/*
 * Runs one of two view updates, chosen by type. A type of 0 hides the progress bar of a
 * PaperlessBillingFragment and shows its empty state. Any other value moves txtCenterZero inside a
 * UsageOverviewDelegate.UsageModuleViews. target must match type, or its cast throws.
 */
package app.paperless

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.bill.chart.UsageOverviewDelegate

class ViewUpdateRunnable(val target: Any, val type: Int) : Runnable {
    private fun runPaperless() {
        val fragment = target as PaperlessBillingFragment
        fragment.binding.progressBar?.visibility = View.GONE
        fragment.binding.emptyState.root?.visibility = View.VISIBLE
    }

    private fun runUsage() {
        val views = target as UsageOverviewDelegate.UsageModuleViews
        val centerParams = views.txtCenterZero?.getLayoutParams() as LinearLayout.LayoutParams
        val leftMargin =
            (views.llProgressLayout?.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        // The left margin is the layout's margin plus its width minus half the label's width,
        // which centres the label on the layout's right edge. For example, margin 16, width 300
        // and label width 40 give 296.
        centerParams.setMargins(
            leftMargin + (views.llProgressLayout?.width ?: 0) - (views.txtCenterZero?.width ?: 0) / 2, 0, 0, 0
        )
        views.txtCenterZero?.layoutParams = centerParams
    }

    override fun run() {
        when (type) {
            0 -> runPaperless()
            else -> runUsage()
        }
    }
}
