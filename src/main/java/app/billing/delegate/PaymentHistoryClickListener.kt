/*
 * Handles taps on a payment row's menu icon. A payment whose source counts as editable gets a
 * popup of the given menu items, with selections handled by a PaymentActionHandler built from the
 * controller and the row's payment. Any other payment gets an alert saying it can't be edited.
 * When the menu list is null, a tap on an editable payment does nothing.
 */
package app.billing.delegate

import android.app.Activity
import android.view.View
import app.billing6.BillingContext
import com.pelnelio.sdgeemr.R
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import ui.menu.MenuItem
import ui.menu.PopupMenu

class PaymentHistoryClickListener(
    private val module: PaymentHistoryDelegate.PaymentHistoryModule,
    private val paymentData: BillingContext,
    private val menuItems: ArrayList<MenuItem>?,
    private val listener: PaymentHistoryDelegate.PaymentController?
) : View.OnClickListener {
    override fun onClick(v: View) {
        val module = module
        val menuItems = menuItems
        val paymentData = paymentData
        val listener = listener

        // The alert gets its Activity from the module's menuView context, so menuView must be set
        // and must belong to an Activity, or this throws.
        if(module.isEditable(paymentData)) {
            menuItems?.let {
                val popup = PopupMenu(v.context, v)
                popup.setItems(it)
                popup.itemClickListener = PaymentActionHandler(listener, paymentData)
                popup.show()
            }
        } else
            ScmAlertDialog.showDialog(SessionUtils.getStringRes(R.string.ML_PAYMENT_OTHER_BANK_CAN_NOT_EDITED), module.menuView!!.context as Activity)
    }
}
