/*
 * Maps a popup menu pick for one payment method to the host adapter's listener: set-as-default
 * sends code 1, remove sends 2, and other ids do nothing.
 */
package app.payment.list

import app.model2.PaymentMethod
import ui.menu.PopupMenu
import ui.menu.MenuItem

class MenuActionListener(
    val adapter: PaymentMethodHost,
    val paymentMethod: PaymentMethod
) : PopupMenu.ItemClickListener {
    override fun onItemClick(item: MenuItem) {
        when (item.id) {
            "SET_AS_DEFAULT_MENU_ID" -> {
                adapter.listener?.onAction(1, paymentMethod)
            }

            "REMOVE_ACCOUNT_MENU_ID" -> {
                adapter.listener?.onAction(2, paymentMethod)
            }
        }
    }
}
