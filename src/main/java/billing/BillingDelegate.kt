/*
 * Only the callback interface lives here; onAction takes no arguments.
 */
package billing

/**
 * The billing list delegate's callback: its info icon's click (app.click.ClickDispatcher2 6)
 * reaches onAction.
 */
object BillingDelegate {
    interface Callback {
        fun onAction()
    }
}
