/*
 * Turns popup menu clicks on a payment row into controller row actions, passing the billing
 * context along; a click does nothing when no controller was supplied or the item id matches
 * neither menu entry.
 */
package app.billing.delegate

import app.billing.delegate.PaymentHistoryDelegate.PaymentController
import app.billing6.BillingContext
import ui.menu.MenuItem
import ui.menu.PopupMenu

internal class PaymentActionHandler(
    private val controller: PaymentController?,
    private val billingContext: BillingContext,
) : PopupMenu.ItemClickListener {
    // Action codes passed to the controller: 1 edits the payment, 2 cancels it
    override fun onItemClick(item: MenuItem) {
        when (item.id) {
            "EDIT_PAYMENT" -> {
                val ctrl = controller ?: return
                ctrl.onRowAction(1, billingContext)
            }

            "CANCEL_PAYMENT" -> {
                val ctrl = controller ?: return
                ctrl.onRowAction(2, billingContext)
            }
        }
    }
}
