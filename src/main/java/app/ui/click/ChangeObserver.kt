/*
 * Reacts to observed changes for several screens, with the integer type given at construction
 * choosing which handler runs. Each handler casts the shared target and the emitted value to the
 * types that screen expects. Types 0 to 5 have their own branches, and any other type is treated
 * as an info document link. Most branches first dismiss the screen's progress dialog, then hand
 * the new data to the fragment, which redraws itself. The request tracker branch does the most
 * work: it reshapes the response into one list entry per record or per order before binding a
 * RecyclerView adapter.
 */
package app.ui.click

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.observers.BillHistoryDetailFragment
import app.bill.data.BillHistoryItem
import app.billing4.RatePlan
import app.billing2.BillDashboard
import chart.usage.UsageTopValueDataItem as UsageTopValueItem
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import com.pelnelio.mediapicker.widget.MediaPickerToolbar
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import app.currency.CurrencyFormatter as CurrencyUtils
import document.DocumentInfo
import app.enrollment.PricingPlanFragment
import info.InfoFragment
import app.installment.ui.PaymentArrangementsFragment
import app.model.IxveViaRecord
import app.model.IxveViaResponse
import app.model.OrderDetails
import app.payment.PaymentPlanEnrolledData
import app.requesttracker.RequestActionListener
import app.requesttracker.RequestTrackerAdapter
import app.requesttracker.RequestTrackerFragment
import usage.chart2.UsageSnapshotFragment
import app.util2.DateUtils
import app.util2.ViewUtils

/**
 * Observer shared by several screens; [type] selects which screen's handling runs on [target].
 */
class ChangeObserver(val target: Any, val type: Int) : Observer<Any?> {
    /**
     * Each branch casts without checking, so a mismatch between type, target and value throws
     * ClassCastException. Each observer must be built with the type that matches both its target
     * and the data it observes.
     */
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                val ac = target as MediaPickerActivity
                val it = value as java.util.ArrayList<*>?
                val toolbarActionbar = (ac.binding.toolbar as MediaPickerToolbar)
                // Because || short-circuits, the list is only read when alwaysShowDoneButton is
                // false. In that case an empty list hides the done text and a non-empty one shows
                // it.
                val showDone = ac.config!!.alwaysShowDoneButton || it!!.isNotEmpty()
                toolbarActionbar.doneText.visibility = if (showDone) View.VISIBLE else View.GONE
            }
            1 -> {
                val ac = target as BillHistoryDetailFragment
                val it = value as ArrayList<BillHistoryItem>?
                ac.dismissDialog()
                ac.buildBillItems(it!!)
            }
            2 -> {
                val ac = target as PaymentArrangementsFragment
                val it = value as PaymentPlanEnrolledData?
                ac.dismissDialog()
                ac.loadPaymentExtension()
            }
            3 -> {
                val ac = target as PricingPlanFragment
                val it = value as ArrayList<RatePlan>?
                ac.rateCategories = it
                // started is set before refreshContent is called, so the refresh runs with the
                // flag already true and the new rateCategories in place.
                ac.started = true
                ac.refreshContent()
            }
            4 -> {
                val ac = target as RequestTrackerFragment
                val it = value as IxveViaResponse?
                ac.dismissDialog()

                // Copies the record's own details; its service orders are filled in by the caller.
                fun copyOf(source: IxveViaRecord): IxveViaRecord {
                    val copy = IxveViaRecord()
                    copy.requestDate = source.requestDate
                    copy.accountNumber = source.accountNumber
                    copy.customerName = source.customerName
                    copy.futureMoveIn = source.futureMoveIn
                    copy.premiseId = source.premiseId
                    copy.requestNumber = source.requestNumber
                    copy.requestStatus = source.requestStatus
                    copy.moveInAddress = source.moveInAddress
                    copy.serviceType = source.serviceType
                    copy.futureMoveOut = source.futureMoveOut
                    copy.contactEmail = source.contactEmail
                    copy.moveOutAddress = source.moveOutAddress
                    copy.contactPhone = source.contactPhone
                    copy.serviceAddress = source.serviceAddress
                    copy.contactInfo = source.contactInfo
                    return copy
                }

                // A null response, or one with no records, leaves resultsData and both list views
                // exactly as they were.
                if (it != null) {
                    if (it.moveInOuts.size > 0) {
                        // resultsData is replaced with a fresh response so entries from an earlier
                        // emission are not kept alongside the new ones.
                        ac.resultsData = IxveViaResponse()
                        for (v3 in 0 until it.moveInOuts.size) {
                            if (it.moveInOuts[v3].serviceOrders.orders.size > 0) {
                                var hasRcOrDcOrder = false
                                val temp = it.moveInOuts[v3]
                                // Looks for an RCSO or DCSO order, ignoring case, and stops at the
                                // first one found.
                                for (v4 in temp.serviceOrders.orders.indices) {
                                    if (temp.serviceOrders.orders[v4].orderTypeCode.equals("RCSO", true) || temp.serviceOrders.orders[v4].orderTypeCode.equals("DCSO", true)) {
                                        hasRcOrDcOrder = true
                                        break
                                    }
                                }
                                // Without reconnect/disconnect orders the record is listed once with all of its orders.
                                if (!hasRcOrDcOrder) {
                                    if (RequestTrackerFragment.hasTrackerData(it.moveInOuts[v3]) || RequestTrackerFragment.hasResultData(it.moveInOuts[v3])) {
                                        val c = copyOf(it.moveInOuts[v3])
                                        c.serviceOrders.addOrders(it.moveInOuts[v3].serviceOrders.orders)
                                        ac.resultsData!!.moveInOuts.add(c)
                                    }
                                }
                                // Every order that is neither suspended nor cancelled gets an entry of its own.
                                for (v6 in 0 until it.moveInOuts[v3].serviceOrders.orders.size) {
                                    // Only the status code returned by getCurrentStatus is
                                    // checked, so an order whose current state is null has a null
                                    // code and is kept.
                                    val state = RequestTrackerFragment.getCurrentStatus(it.moveInOuts[v3].serviceOrders.orders[v6].statusList!!)
                                    val status: String? = state?.code
                                    if ("SUSP" == status || "CANC" == status) continue
                                    val c: IxveViaRecord
                                    // Example: orders A (other type), B (RCSO) and C (cancelled)
                                    // give two entries, a single-order copy for A and a full copy
                                    // for B holding all three orders. Without B, A and C active
                                    // would give the whole record once plus one entry each.
                                    if (hasRcOrDcOrder) {
                                        val orderTypeCode = it.moveInOuts[v3].serviceOrders.orders[v6].orderTypeCode
                                        if (orderTypeCode.equals("RCSO", true) || orderTypeCode.equals("DCSO", true)) {
                                            // The full-record entry for an RCSO or DCSO order
                                            // needs tracker or result data on the record. The
                                            // single-order entries below are added without that
                                            // check.
                                            if (!RequestTrackerFragment.hasTrackerData(it.moveInOuts[v3]) && !RequestTrackerFragment.hasResultData(it.moveInOuts[v3])) continue
                                            c = copyOf(it.moveInOuts[v3])
                                            c.serviceOrders.addOrders(it.moveInOuts[v3].serviceOrders.orders)
                                        } else {
                                            c = copyOf(it.moveInOuts[v3])
                                            // Single-order copies blank both future move dates, so
                                            // those dates appear only on entries carrying the
                                            // record's full order list.
                                            c.futureMoveIn = ""
                                            c.futureMoveOut = ""
                                            val list = ArrayList<OrderDetails>()
                                            list.add(it.moveInOuts[v3].serviceOrders.orders[v6])
                                            c.serviceOrders.addOrders(list)
                                        }
                                    } else {
                                        c = copyOf(it.moveInOuts[v3])
                                        c.futureMoveIn = ""
                                        c.futureMoveOut = ""
                                        val list = ArrayList<OrderDetails>()
                                        list.add(it.moveInOuts[v3].serviceOrders.orders[v6])
                                        c.serviceOrders.addOrders(list)
                                    }
                                    ac.resultsData!!.moveInOuts.add(c)
                                }
                            } else {
                                // A record with no service orders is listed once, whole, and only
                                // if it has tracker or result data.
                                if (RequestTrackerFragment.hasTrackerData(it.moveInOuts[v3]) || RequestTrackerFragment.hasResultData(it.moveInOuts[v3])) {
                                    val c = copyOf(it.moveInOuts[v3])
                                    c.serviceOrders.addOrders(it.moveInOuts[v3].serviceOrders.orders)
                                    ac.resultsData!!.moveInOuts.add(c)
                                }
                            }
                        }
                        // The list and the no-data text are toggled as a pair, so exactly one of
                        // them is visible after a non-empty response.
                        if (ac.resultsData!!.moveInOuts.size > 0) {
                            (ac.binding.requestList as RecyclerView).visibility = View.VISIBLE
                            (ac.binding.noDataText as SCMTextView).visibility = View.GONE
                            val rcv = (ac.binding.requestList as RecyclerView)
                            // A new adapter is built on each emission from the rebuilt
                            // resultsData, the fragment's menuItems and a listener bound to the
                            // fragment.
                            rcv.adapter = RequestTrackerAdapter(ac.requireActivity(), ac.resultsData!!, ac.menuItems, RequestActionListener(ac))
                        } else {
                            (ac.binding.requestList as RecyclerView).visibility = View.GONE
                            (ac.binding.noDataText as SCMTextView).visibility = View.VISIBLE
                        }
                    }
                }
            }
            5 -> {
                val ac = target as UsageSnapshotFragment
                val it = value as BillDashboard?
                ac.dismissDialog()
                // The dashboard is stored every time, but the chart values are only built and
                // shown when rateViewModel has already been set.
                ac.billViewModel = it
                if (ac.rateViewModel != null) {
                    val rateViewModel = ac.rateViewModel!!
                    // Only the first viewability tile and the first content entry are used; a null
                    // or empty list yields null.
                    val viewAbleUntil = if (rateViewModel.viewabilityTiles != null && rateViewModel.viewabilityTiles!!.size > 0) rateViewModel.viewabilityTiles!![0] else null
                    val rateContent = if (rateViewModel.contents != null && rateViewModel.contents!!.size > 0) rateViewModel.contents!![0] else null
                    val snapshotChartValues = ArrayList<UsageTopValueItem>()
                    // A tile named Y, in any case, enables the values. Otherwise an empty list is
                    // still passed to showUsageList.
                    if (viewAbleUntil != null && viewAbleUntil.tileName.equals("Y", true)) {
                        if (rateContent != null) {
                            val topValue1: String
                            var topValue2 = ""
                            topValue1 = ac.getChargesLabel()
                            // The charge amount is formatted with formatAmount and 2 when
                            // billToDateEligible has text, and is empty otherwise. The subtitle is
                            // the as-of label followed by summaryDate, reformatted from yyyy-MM-dd
                            // to MMM dd.
                            snapshotChartValues.add(UsageTopValueItem(topValue1, if (ViewUtils.hasText(rateContent.billToDateEligible)) CurrencyUtils.formatAmount(rateContent.billToDateEligible, 2) else "", ac.getLocalizedString(R.string.ML_AS_OF) + " " + DateUtils.reformatDate(ac.summaryDate, "yyyy-MM-dd", "MMM dd")))
                            if (ViewUtils.hasText(rateContent.resultCode)) {
                                // Splits at every occurrence of "to". For example, "12.5 to 20"
                                // gives "12.5 " and " 20", which are trimmed and formatted
                                // separately and joined with " to ". Any parts past the second are
                                // dropped.
                                val split: List<String> = rateContent.resultCode.split("to")
                                val sb = StringBuilder()
                                if (split.isNotEmpty()) {
                                    sb.append(CurrencyUtils.formatAmount(split[0].trim(), 2))
                                    if (split.size > 1) {
                                        sb.append(" to ")
                                        sb.append(CurrencyUtils.formatAmount(split[1].trim(), 2))
                                    }
                                } else sb.append(rateContent.resultCode)
                                topValue2 = sb.toString()
                            }
                            // The estimate's subtitle is a range from billCycleStartDate to
                            // contractId, both parsed as yyyyMMdd and shown as MMM dd.
                            snapshotChartValues.add(UsageTopValueItem(ac.getEstimateLabel(), topValue2, DateUtils.reformatDate(rateContent.billCycleStartDate, "yyyyMMdd", "MMM dd") + " - " + DateUtils.reformatDate(rateContent.contractId, "yyyyMMdd", "MMM dd")))
                        } else {
                            val topPair: String
                            topPair = ac.getChargesLabel()
                            // Without rate content, both labels are still shown, but their values
                            // and subtitles are empty.
                            snapshotChartValues.add(UsageTopValueItem(topPair, "", ""))
                            val topValue2: String = ac.getEstimateLabel()
                            snapshotChartValues.add(UsageTopValueItem(topValue2, "", ""))
                        }
                    }
                    ac.showUsageList(snapshotChartValues)
                }
            }
            else -> {
                val ac = target as InfoFragment
                // Unlike the other branches, the value is cast to a non-null DocumentInfo.
                val it = value as DocumentInfo
                ac.dismissDialog()
                val activity = ac.activity
                // The browser is opened only while the fragment is attached to an activity;
                // otherwise the document is silently not shown.
                if (activity != null) {
                    SCMBrowserActivity.launch(activity, it.url, ac.getLocalizedString(R.string.ML_SDGE), "")
                }
            }
        }
    }
}
