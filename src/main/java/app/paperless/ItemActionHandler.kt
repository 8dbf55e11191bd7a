/*
 * Connects the efficiency list adapter's clicks to ModuleRouter, launching with the fragment's
 * current context.
 */
package app.paperless

import app.model3.ListItem
import app.util2.ModuleRouter
import efficiency.EfficiencyItemAdapterDelegate

/**
 * Row taps of the efficiency list: each row's id is a module id, opened through ModuleRouter.
 * Nothing happens while the fragment is detached.
 */
class ItemActionHandler(private val fragment: EfficiencyFragment) :
    EfficiencyItemAdapterDelegate.ItemClickListener {

    override fun onItemClick(item: ListItem?) {
        // A detached fragment has no context, so the tap is dropped here; a null item is ignored
        // as well.
        val context = fragment.context ?: return
        item?.let { ModuleRouter.launchModule(context, it.itemId, null) }
    }
}
