/*
 * Shows the details of one past bill. onViewCreated reads BillData from a JSON argument, fills the
 * two amount labels, sets up the list and calls fetchBillDetail. That method either builds rows at
 * once or resolves the account and sends a detail request through BillingHistoryViewModel; the
 * rows are built later when billingHistoryDetail emits. Tapping the PDF link runs downloadBill,
 * and the billPdf observer opens the file. Errors from either view model go to apiObserver, and
 * every observer and the status "04" shortcut ends by hiding progress or never shows it.
 */
package app.observers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DefaultItemAnimator
import app.account.AccountInfo
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.api2.ErrorResponse
import app.billing.delegate.BillBreakdownAdapterDelegate.BillBreakdownModule.BillRowItem
import app.billing.delegates.BillingHistoryLineItemAdapterDelegate
import app.billing.delegates.BillingHistoryViewBillAdapterDelegate
import app.billing.delegates.BillingHistoryViewBillAdapterDelegate.MyAdapterDelegateModule.ModuleData as ViewBillModuleData
import app.billing.util.BillingHelper
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.currency.CurrencyFormatter
import app.layout.binding.FragmentBillHistoryDetailBinding
import app.payment2.BillingHistoryViewModel
import app.payment2.CurrentBillViewModel
import app.util2.ModuleResources
import app.util2.SessionUtils
import app.util2.ViewUtils
import app.billing6.BillData
import com.pelnelio.sdgeemr.R
import app.bill.data.BillHistoryField
import app.bill.data.BillHistoryItem
import logging.ErrorLogger
import org.json.JSONObject
import view.decoration.DividerDecoration
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class BillHistoryDetailFragment : BaseFragment2() {

    /**
     * Both view models are obtained with this fragment as owner, so they last as long as the
     * fragment instance, not just its view.
     */
    lateinit var billingHistoryViewModel: BillingHistoryViewModel
    lateinit var currentViewModel: CurrentBillViewModel
    /**
     * Null when the argument is missing or blank; later reads use safe calls, so for example
     * billData?.dueDate.toString() renders the text "null" in that case.
     */
    var billData: BillData? = null
    private val dataList = ArrayList<DelegateItem>()
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentBillHistoryDetailBinding

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun initViewModel() {
        billingHistoryViewModel =
            ViewModelProvider(this).get(BillingHistoryViewModel::class.java)
        currentViewModel =
            ViewModelProvider(this).get(CurrentBillViewModel::class.java)
    }

    /**
     * Returns without a result; the summary rows appear only when buildBillItems runs, either
     * directly here or from the billingHistoryDetail observer.
     */
    fun fetchBillDetail() {
        // Status "04" only shows the summary rows, no bill detail is requested
        if (billData?.status.equals("04", true)) {
            buildBillItems(null)
            return
        }

        // Paired with hideProgress in the billingHistoryDetail observer and in apiObserver; the
        // early return above never shows it.
        showProgress()
        // The account is loaded once and cached in SharedAccountHolder.cachedAccount; later calls reuse it without reading the
        // stored users again.
        if (SharedAccountHolder.cachedAccount == null) {
            var result: Any = ArrayList<AccountInfo>()
            // shutdown right after submit still lets the queued task run, then lets the thread
            // end; future.get below blocks the calling thread until the task finishes.
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            // If the task failed or was interrupted, result is still the empty list assigned
            // above, so SharedAccountHolder.cachedAccount ends up null.
            val accounts = result as ArrayList<AccountInfo>
            // Prefer the default account, else the first one
            SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0] else null
        }
        // Throws NullPointerException when no stored login account exists, because the lookup
        // above leaves SharedAccountHolder.cachedAccount null for an empty list.
        val account = SharedAccountHolder.cachedAccount!!
        // Values from the cached account feed the request parameters below.
        val viewModel = billingHistoryViewModel
        val userId = account.userId
        val accountNumber = account.accountNumber
        val utilityAccountNumber = account.utilityAccountNumber
        val bpNumber = account.bpNumber
        // An empty string here fails to parse, so the fixed FromDate is sent.
        val billDate = billData?.billDate ?: ""
        // The bill date is converted and sent as FromDate; a date that does not parse keeps the fixed one
        var date: Date? = null
        // Fallback FromDate, kept whenever parsing or formatting fails.
        var fromDate = "2020-12-01T00:00:00"
        // DateFormat.parse(String) reads from the start and may ignore trailing text; unset fields
        // default, so a "yyyy/MM" value becomes the first day of that month at midnight.
        val format = SimpleDateFormat("yyyy/MM", Locale.getDefault())
        try {
            date = format.parse(billDate)
        } catch (e: ParseException) {
        }
        // Both formats use the default locale and time zone, so a parsed month is written back as
        // its first day with time 00:00:00.
        val requestFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        try {
            // A null date from a failed parse is swallowed by the catch.
            fromDate = requestFormat.format(date!!)
        } catch (e: Exception) {
        }
        // UserID and AccountNumber are sent as integers, the other identifiers as they are stored.
        val params = HashMap<String, Any>()
        params["UserID"] = userId.toInt()
        params["AccountNumber"] = accountNumber.toInt()
        params["BPNumber"] = bpNumber
        params["UtilityAccountNumber"] = utilityAccountNumber
        params["FromDate"] = fromDate
        // Device parameters are merged into the same map after the bill fields.
        SessionUtils.addDeviceParams(params)
        // The tag string names this request; the fragment itself only reacts through the view
        // model's LiveData.
        viewModel.repository.makeRequest(
            "https://api.billing.example/api/v1/Billing/GetBillByContractAccount",
            "GET_BILLING_HISTORY_DETAIL_TAG",
            params
        )
    }

    /**
     * Resolves the account the same way as fetchBillDetail, then asks CurrentBillViewModel for the
     * PDF; an absent invoice id is passed as an empty string.
     */
    fun downloadBill(invoiceID: String) {
        // Hidden again by the billPdf observer or by apiObserver.
        showProgress()
        if (SharedAccountHolder.cachedAccount == null) {
            var result: Any = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            val accounts = result as ArrayList<AccountInfo>
            // Prefer the default account, else the first one
            SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0] else null
        }
        val account = SharedAccountHolder.cachedAccount!!
        currentViewModel.downloadBillPdf(
            invoiceID,
            account.userId,
            account.utilityAccountNumber,
            account.bpNumber,
            billData?.billDate ?: ""
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container.
        binding = FragmentBillHistoryDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Get Bill Data object from arguments json string
        billData =
            if (ViewUtils.hasText(arguments?.getString("bill_history_data_key"))) BillData.fromJson(JSONObject(arguments?.getString("bill_history_data_key")!!)) else null

        // The list is configured once here; buildBillItems only swaps its adapter.
        binding.rcvList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@BillHistoryDetailFragment.context)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(
                DividerDecoration(
                    context
                )
            )
        }

        // Both labels format the same fields with the same call as the fallback rows, so the
        // header and list show matching values; missing amounts show as "0".
        binding.txtCurrentChargesValue?.text =
            CurrencyFormatter.formatAmount(billData?.currentCharges ?: "0", 2).toString()
        binding.txtTotalAmountValue?.text =
            CurrencyFormatter.formatAmount(billData?.totalAmount ?: "0", 2).toString()
        ViewUtils.setUnderline(binding.txtViewBillPDF)
        // Uses billData at click time, so the id reflects the parsed argument.
        binding.txtViewBillPDF.setOnClickListener(View.OnClickListener {
            downloadBill(billData?.invoiceId ?: "")
        })
        // Runs last because it reads billData, which is set at the top of this method.
        fetchBillDetail()
    }

    /**
     * The toolbar title comes from the module title lookup rather than a string resource.
     */
    override fun buildHeader(): ToolbarData {
        return buildToolbar(
            ModuleResources.getModuleTitle("BILLING_HISTORY_DETAIL"),
        )
    }

    override fun observeViewModel() {
        // Observers use the fragment as lifecycle owner, so they stay registered for its whole
        // lifecycle.
        currentViewModel.billPdf.observe(this) { billPdf ->
            hideProgress()
            openPdf(billPdf)
        }
        billingHistoryViewModel.billingHistoryDetail.observe(this) { billItems ->
            hideProgress()
            buildBillItems(billItems)
        }
        // One shared observer handles failures from both view models identically.
        currentViewModel.apiError.observe(this, apiObserver)
        billingHistoryViewModel.apiError.observe(this, apiObserver)
    }

    /**
     * Rows are added in a fixed order: due date, bill days, status, then either the breakdown with
     * a View Bill entry or the fallback amounts with a View Bill entry.
     */
    fun buildBillItems(listData: ArrayList<BillHistoryItem>?) {
        val items = ArrayList<DelegateItem>()

        val dueDateRow: BillRowItem = BillRowItem(
            getLocalizedString(R.string.ML_DUE_DATE), billData?.dueDate.toString(), 1
        )
        items.add(
            BillingHistoryLineItemAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                dueDateRow
            )
        )

        val billDaysRow: BillRowItem = BillRowItem(
            getLocalizedString(R.string.ML_BILL_DAYS), billData?.billDays.toString(), 1
        )
        items.add(
            BillingHistoryLineItemAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                billDaysRow
            )
        )

        // Codes "01", "03" and "04" all show "Billed", "02" shows "Canceled", and a missing or
        // other code shows an empty value.
        val statusRow: BillRowItem = BillRowItem(
            getLocalizedString(R.string.ML_STATUS), when (billData?.status ?: "") {
                "01" -> {
                    "Billed"
                }
                "02" -> {
                    "Canceled"
                }
                "03" -> {
                    "Billed"
                }
                "04" -> {
                    "Billed"
                }
                else -> {
                    ""
                }
            }, 1
        )
        items.add(
            BillingHistoryLineItemAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                statusRow
            )
        )

        //Bill breakdown data from the first history item
        val billDataList: ArrayList<BillHistoryItem>? = listData
        // Only the first history item is used; a null or empty list takes the fallback branch
        // below.
        if (billDataList != null && billDataList.size > 0) {
            val billTypeData = billDataList[0]
            val summaryList: ArrayList<BillRowItem>? =
                billTypeData.fields?.let { BillingHelper.buildSummaryItems(it) }
            // If the first item has no fields or the helper returns no rows, nothing more is
            // added, not even the View Bill entry, so only the three header rows remain.
            if (summaryList != null && summaryList.size > 0) {
                var i = 0
                while (i < summaryList.size) {
                    val r: BillRowItem = summaryList[i]
                    items.add(
                        BillingHistoryLineItemAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                            r
                        )
                    )
                    i++
                }

                //Add View Bill Module
                var invoiceField: BillHistoryField? = null

                // Takes the first field whose name matches INVOICE_ID ignoring case; with no match
                // the View Bill entry gets an empty id.
                if (billTypeData.fields != null) {
                    var index = 0
                    while (index < billTypeData.fields!!.size) {
                        if (billTypeData.fields!!.get(index).name.equals(
                                "INVOICE_ID",
                                true
                            )
                        ) {
                            invoiceField = billTypeData.fields!!.get(index)
                            break
                        }
                        index++
                    }
                }
                items.add(
                    ViewBillModuleData(
                        invoiceField?.value ?: ""
                    )
                )
            }
        } else {
            // Used for status "04" (called with null) and for empty responses; shows the amounts
            // from billData itself.
            val currentCharges: BillRowItem = BillRowItem(
                getLocalizedString(R.string.ML_CURRENT_CHARGES),
                CurrencyFormatter.formatAmount(billData?.currentCharges ?: "0", 2).toString(), 1
            )
            items.add(
                BillingHistoryLineItemAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                    currentCharges
                )
            )

            val totalAmount: BillRowItem = BillRowItem(
                getLocalizedString(R.string.ML_TOTAL_AMOUNT),
                CurrencyFormatter.formatAmount(billData?.totalAmount ?: "0", 2).toString(), 1
            )
            items.add(
                BillingHistoryLineItemAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                    totalAmount
                )
            )
            //Add View Bill Module
            items.add(
                ViewBillModuleData(
                    billData?.invoiceId ?: ""
                )
            )
        }

        //Setup recycler adapter
        binding.rcvList.apply {
                // A new adapter replaces the old one on every call, so repeated responses redraw
                // the whole list. Key 1 pairs with the line-item delegate and key 2 with the View
                // Bill delegate.
                adapter = DelegateAdapter(items, ViewTypeRegistry<DelegateItem>().apply {
                register(1, BillingHistoryLineItemAdapterDelegate())
                register(2, BillingHistoryViewBillAdapterDelegate(InvoiceSelectCallback(this@BillHistoryDetailFragment)))
            })
        }
    }

    /**
     * Initialized when the fragment is constructed, so it exists before observeViewModel registers
     * it.
     */
    val apiObserver: Observer<ErrorResponse> =
        Observer<ErrorResponse> { error ->
            hideProgress()
            showApiError(error)
        }
}
