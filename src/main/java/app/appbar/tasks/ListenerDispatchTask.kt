/*
 * Runs one deferred callback picked by mode. Mode 0 passes arg as a DispatchEvent to the
 * DispatchListener held as a map entry's key, and any other mode calls target's onClick with arg
 * as the view.
 */
package app.appbar.tasks

import android.view.View
import events.DispatchEvent
import events.DispatchListener

class ListenerDispatchTask(
    private val target: Any,
    private val arg: Any,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> with(target as MutableMap.MutableEntry<*, *>) {
                (key as DispatchListener).dispatch(arg as DispatchEvent)
            }
            else -> run {
                (target as View.OnClickListener).onClick(arg as View)
            }
        }
    }
}
