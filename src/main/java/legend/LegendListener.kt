/*
 * Ignores which way a row was toggled and rebinds the whole legend list. If the presenter has no
 * list or adapter yet, nothing happens.
 */
package legend

import outage.legend.OutageLegendListAdapterDelegate
import outage.legend.OutageLegendViews

/**
 * Expand/collapse listener of the outage legend rows: a row only flips its own flag, so the
 * legend list is rebound here to show the new state.
 */
internal class LegendListener(private val presenter: OutageLegendViews) :
    OutageLegendListAdapterDelegate.ToggleListener {

    override fun onToggle(expanded: Boolean) {
        presenter.recyclerView?.adapter?.notifyDataSetChanged()
    }
}
