/*
 * Implements the info-icon callback by hiding the pager window and showing the info window. The
 * clicked view is ignored, and windows that are absent are skipped.
 */
package app.bill.chart

import android.view.View

/**
 * Info icon of a usage page on the dashboard card: swaps the pager for the card's info window.
 */
internal class UsagePagerCallback(
    private val module: HomeUsageAdapterDelegate.MyAdapterDelegateModule
) : BottomSheetActions.InfoIconClick {
    override fun infoIconClick(view: View) {
        module.pagerWindow?.visibility = View.GONE
        module.infoWindow?.visibility = View.VISIBLE
    }
}
