/*
 * Opens the tapped row's module by its key, passing an empty Bundle.
 */
package app.ui.jalsafen

import android.os.Bundle
import app.billing.ProgramAdapter
import links.MenuItem

/**
 * Row listener of the ways-to-save list: the row's module (WAYS_TO_SAVE, GREEN_BUTTON) is opened
 * through the screen's host.
 */
class MarketingDialog(private val fragment: InfoFragment) : ProgramAdapter.ProgramClickListener {
    override fun onProgramClick(item: MenuItem) {
        // When the fragment has no comm callback, the click does nothing.
        fragment.getCommCallback()?.openModule(item.key, Bundle())
    }
}
