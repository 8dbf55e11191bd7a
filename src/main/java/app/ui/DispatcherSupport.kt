/*
 * Each declaration forwards one call or property read unchanged and has no logic of its own. If a
 * target member is renamed, only its forward here has to change, not the dispatcher's call sites.
 */
package app.ui

import app.billing6.BillData
import app.model2.PaymentMethod
import app.payment.list.PaymentMethodAdapter
import com.pelnelio.scm.module.billing.view.BillDetailListener

// The members of other classes under the names app.ui.ClickDispatcher calls them by.

fun BillDetailListener.onHistoryClick(bill: BillData) = onBillSelected(bill)

/**
 * A tapped payment method reaches onPaymentSelected unchanged.
 */
fun PaymentMethodAdapter.PaymentSelectionListener.onPaymentMethodClick(method: PaymentMethod) = onPaymentSelected(method)

/** The retry of a failed move-in eligibility check: runs the check again. */
fun com.pelnelio.scm.module.service.transferservice.view.TransferServiceActivity.checkMoveInEligibility() = submitService()

/**
 * Exposes the adapter's yourToolListener read-only, reading the field on every access.
 */
val greenbutton.YourToolsAdapter.listener: greenbutton.YourToolsAdapter.YourToolListener get() = yourToolListener

/** A click on an enrolled tool's row opens it for managing, as the row's "Manage" link does. */
fun greenbutton.YourToolsAdapter.YourToolListener.onToolClick(detail: app.thirdparty.ThirdPartyAuthorizationDetail) =
    onEnrollRequested(detail)
