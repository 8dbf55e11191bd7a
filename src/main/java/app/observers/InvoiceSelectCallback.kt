/*
 * Sends a bill-view request from the billing history list to the owning fragment's download.
 */
package app.observers

import app.billing.delegates.BillingHistoryViewBillAdapterDelegate

class InvoiceSelectCallback(val owner: BillHistoryDetailFragment) :
    BillingHistoryViewBillAdapterDelegate.ViewBillCallback {
    override fun onViewBill(invoiceId: String) = owner.downloadBill(invoiceId)
}
