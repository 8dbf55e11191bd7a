/*
 * One click listener serves several screens; the action code picks how the untyped target and
 * argument are cast and which call the click is forwarded to. The caller must pass the types the
 * chosen branch casts to, or onClick throws ClassCastException. Code 0 closes the rating dialog
 * and then runs its positive listener. Code 6 loads and caches an account, then posts a
 * cancel-order request. Code 7 routes an error by its tag. Any code outside 0 to 7 goes to the
 * tools adapter's enroll listener.
 */
package app.dialogs2

import android.app.Dialog
import android.view.View
import app.util2.SharedAccountHolder
import app.account.AccountInfo
import app.api2.ErrorResponse
import app.billing.delegate.BillBreakdownAdapterDelegate
import app.bill.data.BillingSummary
import app.deleteprofile.MyProfileFragment
import app.menu.MenuListItemAdapterDelegate
import app.model.IxveViaRecord
import app.model.OrderDetails
import app.model3.ListItem
import outage2.OutageUtils
import app.payment.item.PaymentItem
import app.requesttracker.RequestTrackerFragment
import app.cache.tasks.LoadLoginUsersTask
import app.thirdparty.ThirdPartyAuthorizationDetail
import com.pelnelio.scm.module.service.startservice.view.ServiceDateFragment
import efficiency.EfficiencyItemAdapterDelegate
import greenbutton.YourToolsAdapter
import kotlin.jvm.internal.Ref
import text.StringUtils
import logging.ErrorLogger
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

// Shared click listener for several screens; [action] selects which handler runs.
class ConfirmDialogListener(private val target: Any, private val argument: Any, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // The dialog is dismissed first, so it closes even when the builder has no positive
            // listener; when one is set, it receives the same clicked view.
            0 -> { val ratingDialog = target as AppRatingDialog; val builder = argument as AppRatingDialog.AppRatingBuilder; ratingDialog.dismiss(); return if (null == builder.positiveClickListener) { run { } } else builder.positiveClickListener!!.onClick(view) }
            1 -> (target as BillBreakdownAdapterDelegate.BillBreakdownListener).onBillClick(argument as BillingSummary)
            2 -> (target as EfficiencyItemAdapterDelegate.ItemClickListener).onItemClick(argument as ListItem)
            3 -> (target as MenuListItemAdapterDelegate.OnItemClickListener).onItemClick(argument as PaymentItem)
            4 -> (target as MyProfileFragment).updatePrimaryEmail(argument as String)
            // The dialog is read from the ObjectRef's element, which a lambda captured as a
            // mutable variable; after dismissing it, outage type 2 is reported to the listener.
            5 -> ((target as Ref.ObjectRef<*>).element as Dialog).dismiss().also { (argument as OutageUtils.OutageTypeListener).onOutageType(2) }
            6 -> {
                val resultTrackerData = (target as IxveViaRecord);
                val fragment = (argument as RequestTrackerFragment);
                // Only the first order is used; with no orders, the order number sent is an empty
                // string.
                val currentOrder: OrderDetails? = if (resultTrackerData.serviceOrders.orders.size > 0) resultTrackerData.serviceOrders.orders[0] else null
                val orderNo = currentOrder?.orderNumber ?: ""
                // Load and cache the selected account once, preferring the default one
                if (SharedAccountHolder.cachedAccount == null) {
                    var result: Any = ArrayList<AccountInfo>()
                    // A one-thread executor runs the account load; shutdown after submit lets that
                    // task finish but accepts no more work, so the thread ends once the task is
                    // done.
                    val service = Executors.newSingleThreadExecutor()
                    val future = service.submit(LoadLoginUsersTask)
                    service.shutdown()
                    // On interruption or task failure the error is logged and result stays an
                    // empty list, so SharedAccountHolder.cachedAccount is set to null.
                    try {
                        // get blocks the clicking thread until the task completes.
                        result = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    // Unchecked cast: the task's result is taken to be an ArrayList of
                    // AccountInfo.
                    val accounts = result as ArrayList<AccountInfo>
                    // Example: for accounts [A, B] where only B is the default, B is cached; if
                    // neither is the default, A is cached; an empty list caches null.
                    SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0] else null
                }
                // With no account, the click ends here, before any progress is shown or a request
                // is posted.
                val account = SharedAccountHolder.cachedAccount ?: return
                fragment.showProgress()
                val repository = fragment.serviceViewModel.repository
                val params = HashMap<String, Any>()
                params["OrderNo"] = orderNo
                params["AccountNumber"] = account.accountNumber
                params["UtilityAccountNumber"] = account.utilityAccountNumber
                params["ContractAccount"] = account.utilityAccountNumber
                params["BPNumber"] = account.bpNumber
                params["UserId"] = account.userId
                // Posts the order number and account identifiers to the cancel-order endpoint
                // under the cancel request tag.
                repository.post(
                    "https://service-api.example/v1/GasAppliance/CancelOrder",
                    "CANCEL_GAS_APPLIANCE_SERVICE_REQUEST_TAG",
                    params
                )
            }
            7 -> {
                // Only these two tags have a handler; for any other tag, the click does nothing.
                val errorResponse = (target as ErrorResponse); val fragment = (argument as ServiceDateFragment); when (errorResponse.tag) {
                    "MOVE_In_DATE_SELECTION_TAG" -> fragment.showMoveInDates()
                    "VALIDATE_USER_BY_BP_NUMBER_TAG" -> {
                        fragment.showProgress()
                        // Progress is shown for this tag either way, but validation by BP number
                        // runs only when openFragmentFor equals START_SERVICE, ignoring case;
                        // missing notes are sent as an empty string.
                        if (StringUtils.equalsIgnoreCase(fragment.openFragmentFor, "START_SERVICE", true)) fragment.serviceViewModel.validateUserByBp(fragment.startServiceSource?.data?.notes ?: "")
                    }
                }
            }
            else -> (target as YourToolsAdapter).yourToolListener.onEnrollRequested(argument as ThirdPartyAuthorizationDetail)
        }
    }
}
