package app.payment2

import androidx.biometric.z
import androidx.lifecycle.p
import app.account.AccountInfo
import app.api2.ErrorResponse
import app.billing2.DashboardData
import app.billing3.AccountBalanceData
import app.cache.tasks.LoadLoginUsersTask
import app.util2.SessionUtils
import base.BaseViewModel
import commonapi.AddressProfile
import currentbill.BillPDFData
import currentbill.BillSummaryData
import app.dashboard.DashboardApiHandler
import error.ErrorLogger
import java.net.URLDecoder
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import kotlin.Lazy
import network.ApiResult

class CurrentBillViewModel : BaseViewModel() {
    val paymentRepository: Lazy<AddressProfile> = lazy { AddressProfile(this) }
    val billRepository: Lazy<DashboardApiHandler> =
        lazy { DashboardApiHandler(this) }
    var accountBalance = p<ArrayList<AccountBalanceData>>() // To get Current Account Balance
    val dashboardData = p<DashboardData>()
    var billSummary = p<BillSummaryData>()
    var billPdf = p<BillPDFData>()


    override fun onResult(
        tag: String?,
        result: ApiResult<*>
    ) {
        if (result is ApiResult.Success<*>) {
            when (tag) {
                "GET_DASHBOARD_DATA_TAG" -> dashboardData.k(result.data as DashboardData)
                "GET_BILL_PDF_DATA_TAG" -> billPdf.k(result.data as BillPDFData)
                "GET_BILL_SUMMARY_DATA_TAG" -> billSummary.k(result.data as BillSummaryData)
                "GET_ACCOUNT_BALANCE_TAG" -> accountBalance.k(
                    result.data as ArrayList<AccountBalanceData>)
                else -> {}
            }
        } else if (result is ApiResult.Failure) callback.k(ErrorResponse(
            tag,
            result.message,
            result.statusCode,
            result.errorCode
        ))
    }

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
        // Quotes are stripped before the prefix check so a quoted id still matches "PYD" or "ISU".
        invoiceNo = invoiceNo.replace("\"", "")
        // Load the stored login accounts once and cache the default one, else the first
        if (z.k == null) {
            var result: Any = ArrayList<AccountInfo>()
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(LoadLoginUsersTask)
            // shutdown lets the already-submitted task finish while freeing the executor thread
            // once it does.
            executor.shutdown()
            try {
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            // If the task failed, result stays the empty list, so no account is selected and z.k
            // stays null, making the next line throw.
            val accounts = result as ArrayList<AccountInfo>
            var selected: AccountInfo? = null
            if (accounts.isNotEmpty()) {
                for (candidate in accounts) {
                    if (candidate.isDefault) {
                        selected = candidate
                        break
                    }
                }
                // With no account flagged as default, the first stored account is used.
                if (selected == null) {
                    selected = accounts[0]
                }
            }
            z.k = selected
        }
        val account = z.k!!
        // PYD accounts get a "PYD" prefix and all others "ISU"; the case-insensitive check never
        // adds a second prefix, e.g. "123" becomes "PYD123" but "pyd123" is kept.
        if (SessionUtils.parseBooleanSafe(account.pydAccount)) {
            if (!invoiceNo.startsWith("PYD", true)) {
                invoiceNo = "PYD$invoiceNo"
            }
        } else {
            if (!invoiceNo.startsWith("ISU", true)) {
                invoiceNo = "ISU$invoiceNo"
            }
        }
        // Decoded after prefixing, so percent-escapes in the id are sent as plain characters.
        data["InvoiceNumber"] = URLDecoder.decode(invoiceNo, "UTF-8")
        data["BPNumber"] = BPNumber
        SessionUtils.addDeviceParams(data)
        paymentRepository.value.makeRequest(
            "https://backend.example/v1/Billing/DownloadBillHistoryPdf",
            "GET_BILL_PDF_DATA_TAG", data)
    }
}
