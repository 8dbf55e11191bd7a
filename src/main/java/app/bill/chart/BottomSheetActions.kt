/*
 * Groups three callback contracts as nested interfaces. The outer interface has no members of its
 * own and serves only as their namespace.
 */
package app.bill.chart

import android.view.View

/**
 * Callbacks of the dashboard usage card: the info icon of a usage page, the dismiss action, and
 * the holder whose empty/result views the card switches between.
 */
interface BottomSheetActions {

    interface InfoIconClick {
        fun infoIconClick(view: View)
    }

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Every view is nullable, so an implementer may leave any of them out.
     */
    interface SearchViewHolder {
        val labelView: View?
        val emptyView: View?
        val resultView: View?
    }
}
