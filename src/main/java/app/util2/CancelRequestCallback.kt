/*
 * One click listener serves many screens: the integer key picks a branch, which casts data and
 * target to the types it needs. The branch then dismisses a dialog, forwards the click to a
 * listener, refetches after an error, or starts a cancel request. No state is shared between
 * branches; the fields are fixed at construction and only read in onClick.
 */
package app.util2

import app.account3.PrefListItem
import model.DetailItem
import android.app.Dialog
import android.view.View
import app.api2.ErrorResponse
import com.pelnelio.scm.module.switch_account.view.ServiceAddressAdapter
import contactsupport.ContactSupportAdapterDelegate
import kotlin.jvm.internal.Ref
import outage2.OutageUtils
import app.payment.list.MenuActionListener
import app.payment.list.PaymentMethodHost
import app.model2.PaymentMethod
import app.pricing.topplan.TopPlanByCostDelegate
import app.notification.preferences.PrefListAdapter
import app.requesttracker.RequestTrackerFragment
import site.access.SiteAccessCodeFragment
import supportdata.ContactSupportData
import app.observers.DorriNexFragment2
import app.model.IxveViaRecord
import ui.menu.PopupMenu
import text.StringUtils

class CancelRequestCallback : View.OnClickListener {
    /**
     * Keys 0 and 2 to 9 have their own branch; every other value, 1 included, takes the else
     * branch.
     */
    private val key: Int
    /**
     * The types that data and target must have depend on key; a mismatch is not caught and fails
     * as a ClassCastException on click.
     */
    private val data: Any?
    private val target: Any?

    internal constructor(data: Any?, target: Any?, key: Int) {
        this.data = data
        this.target = target
        this.key = key
    }

    override fun onClick(v: View) {
        when (this.key) {
            0 -> {
                val aCData = this.data as ScmAlertDialog.AlertController
                val alertDialog = this.target as ScmAlertDialog
                // The dialog is dismissed before tcListener runs; a null tcListener just closes
                // it.
                if (!aCData.keepOpen) alertDialog.alertDialog.dismiss()
                val clickListener = alertDialog.scmAlertController.tcListener
                clickListener?.onClick(v)
            }
            2 -> {
                val errorResponse = data as ErrorResponse
                val fragment = target as DorriNexFragment2
                // Only an error with this tag triggers a refetch; any other tag makes the click do
                // nothing, and the same rule applies to key 8.
                if (errorResponse.tag == "GET_DORRINEX_ENROLL_TAG") {
                    fragment.fetchEnrollmentStatus()
                }
            }
            3 -> {
                val listener = data as ContactSupportAdapterDelegate.OnItemClickListener
                val contactSupportData = target as ContactSupportData
                listener.onItemClick(contactSupportData)
            }
            4 -> {
                val prefListAdapter = data as PrefListAdapter
                val prefListItem = target as PrefListItem
                val listener = prefListAdapter.listener
                listener?.onItemClick(prefListItem)
            }
            5 -> {
                val alertDialog = data as Ref.ObjectRef<*>
                val listener = target as OutageUtils.OutageTypeListener
                (alertDialog.element as Dialog).dismiss()
                listener.onOutageType(1)
            }
            6 -> {
                val paymentMethod = data as PaymentMethod
                val listener = target as PaymentMethodHost
                val popupMenu =
                    PopupMenu(v.context, v)
                popupMenu.setItems(
                    if (paymentMethod.isDefault) listener.visibleMenuItems else listener.menuItems)
                popupMenu.itemClickListener =
                    MenuActionListener(listener, paymentMethod)
                popupMenu.show()
            }
            7 -> {
                val listener = data as TopPlanByCostDelegate.PlansChangedListener
                val plans = target as ArrayList<*>
                listener.plansChanged(plans)

            }
            8 -> {
                val errorResponse = data as ErrorResponse
                val fragment = target as SiteAccessCodeFragment
                if (errorResponse.tag == "GET_SITE_DETAILS_TAG") {
                    fragment.fetchSiteDetails()
                }
            }
            9 -> {
                val resultTrackerData = data as IxveViaRecord
                val fragment = target as RequestTrackerFragment
                if (resultTrackerData.pendingOrders.results.size > 0) {
                    // Every result whose name matches Contract overwrites fragment.contract, so
                    // the last match wins; with no match the earlier contract value is sent below.
                    for (i in 0 until resultTrackerData.pendingOrders.results.size) {
                        if (StringUtils.equalsIgnoreCase(
                                resultTrackerData.pendingOrders.results.get(i).name,
                                "Contract",
                                true
                            )
                        )
                            fragment.contract = resultTrackerData.pendingOrders.results.get(i).value
                    }
                }


                fragment.cancelServiceRequest(
                    fragment.contract,
                    resultTrackerData.moveInDocNumber,
                    resultTrackerData.moveOutDocNumber,
                    resultTrackerData.contractAccount
                )
            }
            else -> {
                val listItem = data as DetailItem
                val listener = target as ServiceAddressAdapter
                // Non-clickable items, or a null itemClickListener, make the click do nothing.
                if (listItem.clickable) {
                    listener.itemClickListener?.onItemClick(listItem)
                }
            }
        }

    }
}
