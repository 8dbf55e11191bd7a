/*
 * Routes a view click to one of two dispatchers, chosen by the kind the listener was built with.
 */
package app.listeners

import android.view.View

/**
 * A fragment's click routed by kind to the dispatcher branch that handles it: 12 saves the
 * notification preferences (app.ui.actions.ClickDispatcher 12), 14 toggles the thermostat's room
 * options (ClickDispatcher3 14).
 */
class FragmentClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only kind 14 goes to ClickDispatcher3, and every other kind, 12 included, falls through
        // to ClickDispatcher. A new dispatcher with the same target and kind is built on every
        // click.
        when (kind) {
            14 -> app.click.ClickDispatcher3(target, kind).onClick(view)
            else -> app.ui.actions.ClickDispatcher(target, kind).onClick(view)
        }
    }
}
