/*
 * Acts as a SavedStateRegistry provider that collects each view model's SavedStateHandle bundle
 * under its key. These are merged over state restored earlier that has not been replaced yet.
 * restoreState must run before handles need their old state. saveState re-arms restoreState for
 * the next cycle.
 */
package androidx.lifecycle

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

internal class SavedStateHandlesProvider(
    private val savedStateRegistry: SavedStateRegistry,
    viewModelStoreOwner: ViewModelStoreOwner
) : SavedStateRegistry.SavedStateProvider {
    /**
     * The handles are loaded lazily, so the view model store is not touched until restoreState or
     * saveState needs it.
     */
    private val handles by lazy { viewModelStoreOwner.savedStateHandlesVM }
    private var restoreDone = false
    private var restoredState: Bundle? = null

    override fun saveState(): Bundle {
        val res = Bundle()
        // Earlier restored entries are copied first, so current handles overwrite any entry with
        // the same key.
        restoredState?.let {
            res.putAll(it)
        }
        for ((key, value) in handles.handles) {
            val savedState = value.savedStateProvider.saveState()
            // skip savedState if it is empty
            if (savedState != Bundle.EMPTY) {
                res.putBundle(key, savedState)
            }
        }
        // Clearing the flag lets the next restoreState consume the registry again.
        restoreDone = false
        return res
    }

    fun restoreState() {
        // Repeated calls between saves do nothing.
        if (restoreDone) return

        val newState = savedStateRegistry
            .consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider")
        // Entries from the registry are added after the kept ones, so on a duplicate key the newer
        // value wins.
        restoredState = Bundle().apply {
            restoredState?.let { putAll(it) }
            newState?.let { putAll(it) }
        }
        restoreDone = true
        // Reading handles forces the lazy view model lookup to run now.
        handles // init SavedStateHandles
    }
}
