/*
 * An object used only as a namespace for the nested Listener interface.
 */
package app.billing.delegate

/**
 * Click contract of a billing list row: its Listener is told when the row is clicked
 * (app.click.DispatchClickListener 7).
 */
object BillingDelegate {
    interface Listener {
        fun onItemClick()
    }
}
