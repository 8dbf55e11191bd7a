/*
 * Each click picks its handler by kind and forwards the clicked view to it.
 */
package app.ui.click

import android.view.View

/**
 * A click routed by kind to the dispatcher branch that handles it: 8 submits the new-message form
 * (ClickDispatcher2 8 shows the received screen and leaves the form), 10 is the payment-method
 * list's add-account button (ToolbarBinding 10 calls the selection callback).
 */
class IndexedClickListener(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // A fresh dispatcher is built on every click, so nothing carries over between clicks;
        // every kind except 10 goes to ClickDispatcher2.
        when (kind) {
            10 -> ToolbarBinding(target, kind).onClick(view)
            else -> ClickDispatcher2(target, kind).onClick(view)
        }
    }
}
