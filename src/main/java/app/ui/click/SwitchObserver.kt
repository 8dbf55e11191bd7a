/*
 * Reacts to observed values by branching on a kind number fixed at construction: each branch casts
 * the owner and the value to the pair of types it expects, then updates that screen. Kind 0 fills
 * a media grid, 1 opens a bill PDF, 2 renders payment-arrangement eligibility or an enrolled plan,
 * 3 stores pricing-plan meters, 4 and 5 report errors with an alert or a retry snackbar, and any
 * other kind loads a usage dashboard for a cached account. Only the payment branch uses the
 * private date reformatter at the bottom. Owner and kind must be paired correctly, since a
 * mismatch fails at the first cast with a ClassCastException.
 */
package app.ui.click

import android.view.View
import app.util2.SharedAccountHolder
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountInfo
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.api2.ErrorResponse
import app.rentalix.RentaLix
import app.cache.tasks.LoadLoginUsersTask
import app.currency.CurrencyFormatter
import app.datepicker.AppointmentDetailFragment
import app.enrollment.PricingPlanFragment
import app.billing4.MeterInfo
import app.installment.ui.PaymentArrangementsFragment
import app.observers.BillHistoryDetailFragment
import app.observers.ResponseDismissListener
import app.payment.PaymentPlanEnrolledItem as EnrolledItem
import app.payment.PaymentArrangementData
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.util2.ViewUtils
import com.google.android.material.snackbar.Snackbar
import currentbill.BillPDFData as PdfResult
import com.pelnelio.scm.module.service.startservice.view.StartServiceActivity
import com.pelnelio.sdgeemr.R
import logging.ErrorLogger
import app.media.MediaItem
import app.media.LoadStatus
import app.media.MediaPickerState
import outage.adapter.ClickHandler
import adapterdelegate.PaymentPlanEnrolledItemAdapterDelegate
import usage.chart2.UsageSnapshotFragment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

/**
 * owner is the screen to update and kind selects the branch in onChanged; neither can change after
 * construction, so one instance serves one screen and one value type.
 */
class SwitchObserver(
    private val owner: Any,
    private val kind: Int
) : Observer<Any?> {

    /**
     * Every branch casts the value unchecked, so a null or a value of another type throws before
     * any view is touched.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = owner as MediaGridFragment
                val state = value as MediaPickerState
                // Only a Loaded status can show the list; a loading or any other status hides the
                // recycler view.
                if (state.status is LoadStatus.Loaded) {
                    var filteredMedia: List<MediaItem> = state.media
                    val bucketId = fragment.bucketId
                    // A null bucketId keeps all media; otherwise only items from that bucket
                    // remain, so 10 loaded items with 3 in the bucket show 3 rows.
                    if (bucketId != null) {
                        filteredMedia = filteredMedia.filter { it.bucketId == bucketId }
                    }

                    if (filteredMedia.isNotEmpty()) {
                        // Clearing before addAll replaces the adapter contents instead of
                        // appending, and notifyDataSetChanged redraws every row because no
                        // per-item change is computed.
                        fragment.mediaAdapter.items.clear()
                        fragment.mediaAdapter.items.addAll(filteredMedia)
                        fragment.mediaAdapter.notifyDataSetChanged()
                        fragment.binding.recyclerView.visibility = View.VISIBLE
                    } else {
                        fragment.binding.recyclerView.visibility = View.GONE
                    }
                } else {
                    fragment.binding.recyclerView.visibility = View.GONE
                }

                // The empty view tests the unfiltered media, so a loaded state whose bucket filter
                // leaves nothing hides the list without showing the empty view; 0 and 8 are
                // View.VISIBLE and View.GONE.
                fragment.binding.emptyView.visibility =
                    if (state.status is LoadStatus.Loaded && state.media.isEmpty()) 0 else 8
                // The progress view depends only on the status, whatever the list shows.
                fragment.binding.progressView.visibility =
                    if (state.status is LoadStatus.Loading) 0 else 8
            }
            1 -> {
                val fragment = owner as BillHistoryDetailFragment
                val pdfUrl = value as PdfResult
                // The dialog is dismissed before the checks, so it closes on both the success and
                // the failure path.
                fragment.dismissDialog()

                // Opening needs status 1 and an invoice id with text; any other result shows the
                // no-invoice message, and when the fragment is detached its activity is null and
                // nothing opens.
                if (pdfUrl.status == 1 && ViewUtils.hasText(pdfUrl.invoiceId)) {
                    val activity = fragment.activity
                    if (activity != null) {
                        SessionUtils.openPdf(activity, pdfUrl.invoiceId)
                    }
                } else {
                    fragment.showMessage(fragment.getLocalizedString(R.string.ML_DOWNLOAD_PDF_NO_INVOICE_ID_ERROR))
                }
            }
            2 -> {
                val fragment = owner as PaymentArrangementsFragment
                val paymentData = value as PaymentArrangementData
                fragment.dismissDialog()
                // The whole response is stored on the fragment before rendering, so it is kept
                // even when a branch below returns early.
                fragment.helper = paymentData

                // Eligibility code "N" shows the eligibility view with down-payment and plan
                // options; any other code, including null, takes the enrolled or paid-history path
                // further down.
                if (paymentData.arrangement.getEligibilityCode() == "N") {
                    fragment.binding.paidLayout.root.visibility = View.GONE
                    fragment.binding.enrolledLayout.enrolledRoot.visibility = View.GONE
                    fragment.binding.eligibilityView.visibility = View.VISIBLE

                    // With at least one down payment the group and its button are enabled and the
                    // arrangement amount is shown with two decimals; with none the empty view
                    // replaces the group and the button stops taking clicks.
                    if (paymentData.arrangement.downPayments.items.size > 0) {
                        fragment.binding.downPaymentGroup.visibility = View.VISIBLE
                        fragment.binding.downPaymentEmptyView.visibility = View.GONE
                        fragment.binding.downPaymentButton.isClickable = true
                        fragment.binding.downPaymentLayout.visibility = View.VISIBLE
                        fragment.binding.downPaymentAmountText.text =
                            CurrencyFormatter.formatAmount(paymentData.arrangement.getAmount(), 2)
                    } else {
                        fragment.binding.downPaymentGroup.visibility = View.GONE
                        fragment.binding.downPaymentEmptyView.visibility = View.VISIBLE
                        fragment.binding.downPaymentButton.isClickable = false
                    }

                    if (paymentData.arrangement.plans.items.size > 0) {
                        // Only the first plan is inspected; it counts as having data when it holds
                        // any amount or any detail entry.
                        val hasData = paymentData.arrangement.plans.items[0].amounts.items.size > 0 ||
                                paymentData.arrangement.plans.items[0].details.items.size > 0

                        if (hasData) {
                            fragment.binding.eligibleGroup.visibility = View.VISIBLE
                            fragment.binding.eligibleButton.isClickable = true
                            fragment.binding.eligibilityText.text =
                                fragment.getLocalizedString(R.string.ML_ELIGIBLE_PAYMENT_ARRANGEMENT)
                            // Returning here skips the line after the if/else that would make the
                            // eligible button unclickable.
                            return
                        }

                        fragment.binding.eligibleGroup.visibility = View.GONE
                        fragment.binding.eligibilityText.text =
                            fragment.getLocalizedString(R.string.ML_NOT_ELIGIBLE_PAYMENT_ARRANGEMENT)
                    } else {
                        fragment.binding.eligibleGroup.visibility = View.GONE
                        fragment.binding.eligibilityText.text =
                            fragment.getLocalizedString(R.string.ML_NOT_ELIGIBLE_PAYMENT_ARRANGEMENT)
                    }
                    // Reached by both not-eligible paths, so the eligible button is disabled
                    // whenever its group is hidden.
                    fragment.binding.eligibleButton.isClickable = false
                } else {
                    fragment.binding.eligibilityView.visibility = View.GONE
                    // Only the first enrolled item is rendered below; any later entries are stored
                    // on the fragment but not shown here.
                    fragment.items = paymentData.arrangement.enrolled.items

                    if (fragment.items.size > 0) {
                        fragment.binding.paidLayout.root.visibility = View.GONE
                        fragment.binding.enrolledLayout.enrolledRoot.visibility = View.VISIBLE
                        fragment.binding.enrolledLayout.totalAmountText.text =
                            CurrencyFormatter.formatAmount(fragment.items[0].getTotalAmount(), 2)

                        // Joins the creation-date label, a space, and the creation date turned
                        // from yyyyMMdd into a month abbreviation, two-digit day and four-digit
                        // year; an unparseable date is appended unchanged by the helper.
                        val creationDateText = StringBuilder()
                            .append(SessionUtils.getStringRes(R.string.ML_CREATION_DATE))
                            .append(' ')
                            .append(
                                getDateChangedday(
                                    "yyyyMMdd",
                                    "MMM dd, yyyy",
                                    fragment.items[0].getCreationDate()
                                )
                            )
                            .toString()

                        fragment.binding.enrolledLayout.creationDateText.text = creationDateText
                        // The layout manager and item animator are created anew on each emission,
                        // replacing whatever the list held before.
                        fragment.binding.enrolledLayout.installmentList.setHasFixedSize(true)
                        fragment.binding.enrolledLayout.installmentList.layoutManager = LinearLayoutManager(fragment.context)
                        fragment.binding.enrolledLayout.installmentList.itemAnimator = DefaultItemAnimator()

                        val delegateItems = mutableListOf<DelegateItem>()
                        val enrolledItems = mutableListOf<EnrolledItem>()

                        // The down payment always becomes the first row, with its due date and an
                        // empty status, so the list has one row more than there are installments.
                        val steps = EnrolledItem(
                            SessionUtils.getStringRes(R.string.ML_DOWN_PAYMENT),
                            CurrencyFormatter.formatAmount(
                                fragment.items[0].getDownPaymentAmount(),
                                2
                            ),
                            SessionUtils.getStringRes(R.string.ML_DUE) + ": " +
                                    getDateChangedday(
                                        "yyyyMMdd",
                                        "MMM dd, yyyy",
                                        fragment.items[0].getDueDate()
                                    ),
                            ""
                        )
                        enrolledItems.add(steps)

                        // Installment rows are titled with the payment label plus a 1-based
                        // position, so three installments give Payment 1, Payment 2 and Payment 3
                        // after the down-payment row.
                        for (i in 0 until fragment.items[0].installments.items.size) {
                            // A blank installment date stays empty instead of going through the
                            // parser, which would return it unchanged anyway.
                            val date = if (ViewUtils.isBlankText(fragment.items[0].installments.items[i].getDate())) {
                                ""
                            } else {
                                getDateChangedday(
                                    "yyyyMMdd",
                                    "MMM dd, yyyy",
                                    fragment.items[0].installments.items[i].getDate()
                                )
                            }

                            // Status "N" leaves the status cell empty; any other value, including
                            // an empty one, shows the paid label.
                            val status = if (fragment.items[0].installments.items[i].getStatus() == "N") {
                                ""
                            } else {
                                SessionUtils.getStringRes(R.string.ML_PAID)
                            }

                            val item = EnrolledItem(
                                SessionUtils.getStringRes(R.string.ML_PAYMENT) + " " + (i + 1),
                                CurrencyFormatter.formatAmount(
                                    fragment.items[0].installments.items[i].getAmount(),
                                    2
                                ),
                                date,
                                status
                            )
                            enrolledItems.add(item)
                        }

                        // Each row is written as a JSON object under four keys and the array is
                        // serialized and parsed back into new items before reaching the adapter.
                        val arrayItems = JSONArray()
                        for (e in enrolledItems) {
                            val obj = JSONObject()
                            obj.put("NotificationTitle", e.title)
                            obj.put("amount", e.amount)
                            obj.put("date", e.date)
                            obj.put("status", e.status)
                            arrayItems.put(obj)
                        }

                        val jsonString = arrayItems.toString()
                        val parsedList = ArrayList<EnrolledItem>()
                        val jsonArray = JSONArray(jsonString)

                        if (jsonArray.length() > 0) {
                            for (i in 0 until jsonArray.length()) {
                                val obj = jsonArray.getJSONObject(i)
                                // optString falls back to an empty string for any key that is
                                // missing, so a row whose field was null comes back with that
                                // field empty.
                                parsedList.add(
                                    EnrolledItem(
                                        obj.optString("NotificationTitle", ""),
                                        obj.optString("amount", ""),
                                        obj.optString("date", ""),
                                        obj.optString("status", "")
                                    )
                                )
                            }
                        }

                        // Each row is wrapped in the delegate's model type so the adapter can
                        // match it to the registered delegate.
                        for (item in parsedList) {
                            delegateItems.add(
                                PaymentPlanEnrolledItemAdapterDelegate.MyAdapterDelegateModule.ModuleData(item)
                            )
                        }

                        // A single delegate is registered, under view type 2, and the adapter is
                        // built from the list filled above.
                        val registry = ViewTypeRegistry<DelegateItem>().apply {
                            register(2, PaymentPlanEnrolledItemAdapterDelegate())
                        }

                        val adapter = DelegateAdapter(delegateItems, registry)
                        fragment.binding.enrolledLayout.installmentList?.adapter = adapter
                    } else if (paymentData.arrangement.paidHistory.items.size > 0) {
                        fragment.binding.paidLayout.root.visibility = View.VISIBLE
                        fragment.binding.enrolledLayout.enrolledRoot.visibility = View.GONE
                        fragment.binding.paidLayout.paidDateText.text = getDateChangedday(
                            "yyyyMMdd",
                            "MMM dd, yyyy",
                            paymentData.arrangement.paidHistory.items[0].getDate()
                        )
                        fragment.binding.paidLayout.paidAmountText.text = CurrencyFormatter.formatAmount(
                            paymentData.arrangement.paidHistory.items[0].getAmount(),
                            2
                        )
                        // Underlines the edit button each time the paid layout is filled.
                        ViewUtils.setUnderline(fragment.binding.paidLayout.editBtn)
                    }
                }
            }
            3 -> {
                val fragment = owner as PricingPlanFragment
                // The list is cast unchecked, so element types are only checked when a meter is
                // read.
                val list = value as ArrayList<MeterInfo>
                fragment.meters = list
                fragment.loaded = true
                // meters and loaded are set before refreshContent so the refresh reads the new
                // list.
                fragment.refreshContent()

                // The selected-meter row is shown only when at least one meter arrived.
                if (list.isEmpty()) {
                    fragment.binding.rlSelectedMeter.visibility = View.GONE
                } else {
                    fragment.binding.rlSelectedMeter.visibility = View.VISIBLE
                }
            }
            4 -> {
                val fragment = owner as AppointmentDetailFragment
                val errorResponse = value as ErrorResponse
                fragment.dismissDialog()

                // Status codes 102 and 103 get an indefinite snackbar whose retry action goes to a
                // listener built from the error response and 1; any other code shows the message
                // in an alert dialog, and a detached fragment shows neither.
                if (errorResponse.statusCode != 102 && errorResponse.statusCode != 103) {
                    val activity = fragment.activity
                    if (activity != null) {
                        ScmAlertDialog.showDialog(errorResponse.message, activity)
                    }
                } else {
                    val activity = fragment.activity
                    if (activity != null) {
                        SnackbarHelper.Companion.show(
                            activity,
                            errorResponse.message,
                            Snackbar.LENGTH_INDEFINITE,
                            SessionUtils.getStringRes(R.string.ML_RETRY),
                            ResponseDismissListener(errorResponse, 1)
                        )
                    }
                }
            }
            5 -> {
                // Same error handling as kind 4, but the owner is the activity itself, so no null
                // check is needed and the retry handler receives the response, the activity and 2.
                val activity = owner as StartServiceActivity
                val errorResponse = value as ErrorResponse
                activity.dismissDialog()

                if (errorResponse.statusCode != 102 && errorResponse.statusCode != 103) {
                    ScmAlertDialog.showDialog(errorResponse.message, activity)
                } else {
                    SnackbarHelper.Companion.show(
                        activity,
                        errorResponse.message,
                        Snackbar.LENGTH_INDEFINITE,
                        SessionUtils.getStringRes(R.string.ML_RETRY),
                        ClickHandler(errorResponse, activity, 2)
                    )
                }
            }
            else -> {
                // Any kind outside 0 to 5 lands here, so this cast is the one that fails for an
                // unexpected kind.
                val fragment = owner as UsageSnapshotFragment
                val rentaLix = value as RentaLix
                fragment.dismissDialog()
                fragment.rentaLix = rentaLix
                // The response is stored and progress shown before the account is resolved, so the
                // progress view is up while the login users load.
                fragment.showProgress()

                // SharedAccountHolder.cachedAccount caches the chosen account across calls, so the login users are loaded only
                // on the first forecast or whenever SharedAccountHolder.cachedAccount is still null.
                if (SharedAccountHolder.cachedAccount == null) {
                    // Pick the default login account, falling back to the first one
                    val executor = Executors.newSingleThreadExecutor()
                    // shutdown right after submit lets the queued task finish and then releases
                    // the thread; future.get makes the calling thread wait for the task's list.
                    val future = executor.submit(LoadLoginUsersTask)
                    executor.shutdown()

                    // When the wait is interrupted or the task fails, the error is logged and the
                    // empty list remains, which leaves the cached account null.
                    var usersList: ArrayList<AccountInfo> = arrayListOf()
                    try {
                        usersList = future.get() as ArrayList<AccountInfo>
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }

                    // For users A (not default) and B (default) the loop picks B; when none is
                    // marked default, the fallback below picks A.
                    var account: AccountInfo? = null
                    if (usersList.isNotEmpty()) {
                        for (accountInfo in usersList) {
                            if (accountInfo.isDefaultAccount) {
                                account = accountInfo
                                break
                            }
                        }

                        if (account == null) {
                            account = usersList[0]
                        }
                    }

                    SharedAccountHolder.cachedAccount = account
                }

                // When no login users were loaded, SharedAccountHolder.cachedAccount was set to null above
                // and the dashboard is not loaded.
                val account = SharedAccountHolder.cachedAccount ?: run {
                    // The dialog is dismissed again on this path, and the progress shown above is
                    // not hidden here.
                    fragment.dismissDialog()
                    return
                }
                val viewModel = fragment.homeViewModel

                // Get current date in America/Los_Angeles timezone
                val currentDate = Date()
                // The fixed pattern with Locale.US keeps the date digits ASCII whatever the device
                // locale, giving a string such as year-month-day with zero padding.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                simpleDateFormat.timeZone = TimeZone.getTimeZone("America/Los_Angeles")
                val formattedDate = simpleDateFormat.format(currentDate)

                // The dashboard request takes the account's BP number, utility account number, the
                // formatted date and the user id, in that order.
                viewModel.loadDashboard(
                    account.getBpNumber(),
                    account.getUtilityAccountNumber(),
                    formattedDate,
                    account.getUserId()
                )
            }
        }
    }

    // Reformats dateStr from inputFormat to outputFormat, keeping dateStr when it cannot be parsed
    private fun getDateChangedday(inputFormat: String, outputFormat: String, dateStr: String): String {
        // A parse failure is swallowed and leaves date null.
        var date: Date? = null
        try {
            // Parsing and formatting use the device default locale, so the output month
            // abbreviation follows the device language.
            date = SimpleDateFormat(inputFormat, Locale.getDefault()).parse(dateStr)
        } catch (e: ParseException) {
        }
        return try {
            // A null date makes the !! throw inside this try, so any unparseable input, such as an
            // empty string, is returned as given instead of failing.
            SimpleDateFormat(outputFormat, Locale.getDefault()).format(date!!)
        } catch (e: Exception) {
            dateStr
        }
    }
}
