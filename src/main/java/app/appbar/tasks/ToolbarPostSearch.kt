/*
 * Runs one deferred action picked by mode. Mode 0 adds an observer to an ObserverRegistry while
 * holding the registry's lock, and any other mode sets an AppBarLayout's elevation from the
 * ToolbarData margin.
 */
package app.appbar.tasks

import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import app.click.ToolbarData
import provider.WeakObserverRef

class ToolbarPostSearch(
    private val target: Any,
    private val arg: Any,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> with(target as ObserverRegistry) {
                val observerRef = arg as WeakObserverRef
                synchronized(this) {
                    (weakObservers ?: strongObservers).add(if (weakObservers == null) observerRef else observerRef.get())
                }
            }
            else -> ViewCompat.setElevation(
                target as AppBarLayout,
                (arg as ToolbarData).margin.toFloat()
            )
        }
    }
}
