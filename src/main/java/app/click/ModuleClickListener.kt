/*
 * Dispatches taps on dashboard card parts by kind. Every kind other than 6 falls through and does
 * nothing.
 */
package app.click

import android.view.View
import app.bill.chart.HomeUsageAdapterDelegate

/**
 * Click on a part of a dashboard card module; kind decides what the target is. Kind 6: the close
 * link of the usage card's info window, which hides the info window and shows the pager again.
 */
class ModuleClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            6 -> {
                // For kind 6 the target must be the usage card's module, because the cast throws
                // otherwise.
                val module = target as HomeUsageAdapterDelegate.MyAdapterDelegateModule
                // Both windows are nullable. A missing one is skipped while the other is still
                // toggled.
                module.infoWindow?.visibility = View.GONE
                module.pagerWindow?.visibility = View.VISIBLE
            }
        }
    }
}
