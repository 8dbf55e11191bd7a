/*
 * Loads current-bill data for an account, namely the bill summary and a bill PDF chosen by invoice
 * number, and publishes each tagged reply on its own LiveData. Requests go through the lazily
 * built AddressProfile repository. onResult fills dashboardData and accountBalance too, whenever
 * replies with their tags arrive. Before posting, downloadBillPdf makes sure
 * SharedAccountHolder.cachedAccount holds a login account, loading the stored accounts and
 * blocking until they arrive. The pydAccount flag of that account then picks the invoice prefix.
 * Failures of any tag become an ErrorResponse on messages.
 */
package app.payment2

import app.util2.SharedAccountHolder
import androidx.lifecycle.MutableLiveData
import app.account.AccountInfo
import app.api2.ErrorResponse
import app.billing2.BillDashboard
import app.billing3.AccountBalance
import app.cache.tasks.LoadLoginUsersTask
import app.util2.SessionUtils
import app.viewmodel.BaseViewModel
import commonapi.AddressProfile
import currentbill.BillPDFData
import app.bill.data.BillingSummary
import app.dashboard.DashboardApiHandler
import logging.ErrorLogger
import java.net.URLDecoder
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import kotlin.Lazy
import result.ApiResult

class CurrentBillViewModel : BaseViewModel() {
    /**
     * Each repository is created on first access and handed this view model.
     */
    val paymentRepository: Lazy<AddressProfile> = lazy { AddressProfile(this) }
    val billRepository: Lazy<DashboardApiHandler> =
        lazy { DashboardApiHandler(this) }
    var accountBalance = MutableLiveData<ArrayList<AccountBalance>>() // To get Current Account Balance
    val dashboardData = MutableLiveData<BillDashboard>()
    var billSummary = MutableLiveData<BillingSummary>()
    var billPdf = MutableLiveData<BillPDFData>()

    /** The error stream under the name the bill detail screen observes. */
    val apiError: MutableLiveData<ErrorResponse>
        get() = messages


    override fun onResult(
        tag: String?,
        result: ApiResult<*>
    ) {
        // Only Success and Failure are acted on; other ApiResult kinds change nothing.
        if (result is ApiResult.Success<*>) {
            // Each cast must match the tag's data type, or it throws ClassCastException; unknown
            // tags are dropped.
            when (tag) {
                "GET_DASHBOARD_DATA_TAG" -> dashboardData.setValue(result.data as BillDashboard)
                "GET_BILL_PDF_DATA_TAG" -> billPdf.setValue(result.data as BillPDFData)
                "GET_BILL_SUMMARY_DATA_TAG" -> billSummary.setValue(result.data as BillingSummary)
                "GET_ACCOUNT_BALANCE_TAG" -> accountBalance.setValue(
                    result.data as ArrayList<AccountBalance>)
                else -> {}
            }
        } else if (result is ApiResult.Failure) messages.setValue(ErrorResponse(
            tag,
            result.message,
            result.statusCode,
            result.code
        ))
    }

    /**
     * Normalises the invoice number and prefixes it by account kind, then posts it with the user
     * and account ids under GET_BILL_PDF_DATA_TAG.
     */
    fun downloadBillPdf(
        invoiceId: String,
        userId: String,
        utilityAccountNumber: String,
        BPNumber: String,
        BillingPeriod: String
    ) {
        var invoiceNo = invoiceId
        val data = HashMap<String, Any>()
        data["UserID"] = userId
        data["UtilityAccountNumber"] = utilityAccountNumber
        // Quotes are stripped before the prefix check, so an id given as "\"12345\"" is tested as
        // 12345.
        invoiceNo = invoiceNo.replace("\"", "")
        // Load the stored login accounts once and cache the default one, else the first
        if (SharedAccountHolder.cachedAccount == null) {
            var result: Any = ArrayList<AccountInfo>()
            // A single-use thread runs the load; shutdown still lets the submitted task finish,
            // and future.get blocks the calling thread until it does.
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(LoadLoginUsersTask)
            executor.shutdown()
            try {
                // If the wait is interrupted or the task throws, the error is logged and result
                // keeps the empty list.
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            // If the task failed, result stays the empty list, so no account is selected and SharedAccountHolder.cachedAccount
            // stays null, so the invoice is treated as non-PYD below.
            val accounts = result as ArrayList<AccountInfo>
            var selected: AccountInfo? = null
            // The first account marked default wins, else the first account; an empty list leaves
            // selected null.
            if (accounts.isNotEmpty()) {
                for (candidate in accounts) {
                    if (candidate.isDefaultAccount) {
                        selected = candidate
                        break
                    }
                }
                if (selected == null) {
                    selected = accounts[0]
                }
            }
            // A non-null account is cached in the shared holder, so later calls skip the load. A
            // null result leaves the cache empty, so the next call loads again.
            SharedAccountHolder.cachedAccount = selected
        }
        val account = SharedAccountHolder.cachedAccount
        // With no cached account, or with pydAccount not parsing as true, the ISU branch is taken.
        if (account != null && SessionUtils.parseBooleanSafe(account.pydAccount)) {
            // The check ignores case, so "pyd123" is kept as is while "123" becomes "PYD123". The
            // ISU branch works the same way.
            if (!invoiceNo.startsWith("PYD", true)) {
                invoiceNo = "PYD$invoiceNo"
            }
        } else {
            if (!invoiceNo.startsWith("ISU", true)) {
                invoiceNo = "ISU$invoiceNo"
            }
        }
        // Decoding runs after prefixing, so a percent-encoded id such as "ISU12%2034" is sent as
        // "ISU12 34".
        data["InvoiceNumber"] = URLDecoder.decode(invoiceNo, "UTF-8")
        data["BPNumber"] = BPNumber
        SessionUtils.addDeviceParams(data)
        paymentRepository.value.post(
            "https://backend.example/v1/Billing/DownloadBillHistoryPdf",
            "GET_BILL_PDF_DATA_TAG", data)
    }

    /** Requests the current bill summary of the account (GET_BILL_SUMMARY_DATA_TAG). */
    fun loadBillSummary(accountNumber: String, userId: String, utilityAccountNumber: String, bpNumber: String) {
        // The summary is posted through the payment repository, and its reply lands in
        // billSummary.
        val data = HashMap<String, Any>()
        data["AccountNumber"] = accountNumber
        data["UserID"] = userId
        data["UtilityAccountNumber"] = utilityAccountNumber
        data["BPNumber"] = bpNumber
        SessionUtils.addDeviceParams(data)
        paymentRepository.value.post(
            "https://backend.example/v1/Billing/GetBillSummary",
            "GET_BILL_SUMMARY_DATA_TAG", data)
    }
}
