package com.pelnelio.scm.module.billing.view

import app.account.AccountInfo
import adapter.AdapterItem
import app.adapter.DelegateAdapter
import adapter.DelegateRegistry
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.biometric.z
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.l_2
import app.click.BaseFragment2
import app.click.ToolbarData
import bindings.ExtensionBinding
import cards.BillDueDelegate
import app.bill.chart.ConfirmDialog
import cards.PromoListDelegate
import app.bill.chart.PromoTilesDelegate
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import constants.AppConstants
import app.billing2.TopicMessage
import app.layout.binding.ImageListBinding
import view.decoration.SpacingDecoration
import delegates.BillInfoDelegate
import delegates.BillSummaryDelegate
import delegates.DeferredPaymentDelegate
import delegates.FooterDelegate
import delegates.InfoCardDelegate
import delegates.OptionSelectionListener
import app.billing.delegate.SavingAlertAdapterDelegate
import app.billing.delegate.SavingAlertModule
import app.bill.chart.TrialMessageDelegate
import app.billing.delegate.UnMeteredAdapterDelegate
import app.billing.delegate.YouMayAlsoAdapterDelegate
import app.billing.delegates.DownloadBillAdapterDelegate
import app.ui.click.ErrorObserver
import images.CcaImageUtils
import listeners.DialogClickListener
import logging.ErrorLogger
import model.BillingSummary
import app.api2.ErrorResponse
import app.observers.ChangeHandler
import app.observers.DispatchObserver
import observers.EventObserver
import observers.FooterClickListener
import app.observers.ResultObserver
import app.observers.TaggedObserver
import resources.DimensionUtils
import app.selection.ListItem
import app.selection.TextOptionItem
import app.cache.tasks.LoadLoginUsersTask
import tiles.SectionBinding
import app.util2.ScmAlertDialog
import utility.Utility
import utility.isEmptyText
import utility.isNotEmptyText
import app.payment2.BillingHistoryViewModel
import app.payment2.CurrentBillViewModel
import app.payment2.PaymentViewModel
import views.ViewFinder
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class CurrentBillFragment : BaseFragment2() {
    companion object {

        @JvmStatic
        fun trackBillEvent(fragment: CurrentBillFragment, value: Int) {
            fragment.makePaymentViewModel.trackEvent("Your Bill", "Postlogin", value)
        }

        @JvmStatic
        fun newInstance(bundle: Bundle?): CurrentBillFragment {
            val currentBillFragment = CurrentBillFragment()
            // With a null bundle, no arguments are set, so arguments stays null.
            if (bundle != null) {
                currentBillFragment.arguments = bundle
            }
            return currentBillFragment
        }
    }

    lateinit var binding: ExtensionBinding
    lateinit var currentViewModel: CurrentBillViewModel
    lateinit var billingHistoryViewModel: BillingHistoryViewModel
    lateinit var makePaymentViewModel: PaymentViewModel
    val billObserver: Observer<ErrorResponse> = EventObserver(this, 0)
    private val paymentActionCallback = PaymentActionCallback()
    private val optionClickListener = OptionClickListener()

    internal inner class OptionClickListener : OptionSelectionListener {
        override fun onOptionSelected(label: String, optionId: String) {
            when {
                optionId == "BILLING_MANAGE_PAPER_LESS_BILLING" -> {
                    callback?.navigate("SERVICE_ACCOUNTS", null)
                }

                optionId == "BILLING_VIEW_PAY_INSERT" -> {
                    SCMBrowserActivity.open(
                        activity!!,
                        AppConstants.BILL_INSERTS_URL,
                        "View Bill Inserts",
                        ""
                    )
                }

                optionId == "BILLING_PAY_WITH_CREDIT_DEBIT_CARD" -> {
                    activity?.let {
                        ScmAlertDialog.show(
                            getLocalizedString(R.string.ML_OPEN_BILL_MATRIX_URL_CONFIRMATION),
                            it,
                            getLocalizedString(R.string.ML_BILL_MATRIX_CONFIRMATION_DIALOG_TITLE),
                            positiveButtonText = getLocalizedString(R.string.ML_OK),
                            positiveButtonListener = DialogClickListener(
                                it,
                                this@CurrentBillFragment,
                                2
                            ),
                            negativeButtonText = getLocalizedString(R.string.ML_CANCEL)
                        )
                    }
                }

                else -> {
                    // Option ids without their own case are passed straight through as navigation
                    // keys.
                    callback?.navigate(optionId, null)
                }
            }
        }
    }
    private val usageCallback = UsageCallback()
    internal inner class UsageCallback : BillSummaryDelegate.UsageCallback {
        override fun onUsage() {
            callback?.navigate("USAGE", null)
        }
    }

    private val pdfCallback: BillPdfCallback = BillPdfCallback()
    internal inner class BillPdfCallback : BillInfoDelegate.Callback {
        override fun onPdfRequest(summary: BillingSummary?) {
            if (summary?.invoiceId.isNotEmptyText()) {
                // invoiceId is known to be non-empty here, so summary is non-null.
                // billDetails!![0] still throws if billDetails is null or empty.
                requestBillPdf(summary?.invoiceId ?: "", summary?.billDetails!![0].billDate)
            } else {
                showMessage(getLocalizedString(R.string.ML_DOWNLOAD_PDF_NO_INVOICE_ID_ERROR))
            }
        }
    }

    private val insertClickListener = InsertClickListener()
    internal inner class InsertClickListener : SectionBinding.OnTileClickListener {
        @SuppressLint("DefaultLocale")
        override fun onTileClick(index: Int, item: TopicMessage?) {
            // The link type is matched without regard to case. Types other than "external" or
            // "internal" do nothing.
            when (item?.linkType?.lowercase(Locale.getDefault())) {
                "external" -> {
                    activity?.let {
                        SCMBrowserActivity.open(
                            it,
                            item!!.link,
                            getLocalizedString(R.string.ML_SDGE),
                            ""
                        )
                    }
                }

                "internal" -> {
                    // Internal links are mapped to navigation keys. Unknown link names are
                    // ignored.
                    when (item?.link) {
                        "AutoPay" -> callback?.navigate("BILLING_AUTO_PAY", null)
                        "RateChange" -> callback?.navigate("BILLING_PRICING_PLAN", null)
                        "Paperless" -> callback?.navigate("SERVICE_ACCOUNTS", null)
                        else -> {}
                    }
                }
            }
        }
    }

    var selectedPaymentOption: ListItem? = null
    var selectedViewOption: ListItem? = null
    var isReady: Boolean = false
    var viewOptions: ArrayList<ListItem>? = null
    var paymentOptions: ArrayList<ListItem>? = null
    var currentBill: BillingSummary? = null

    private inner class PaymentActionCallback : ConfirmDialog.ConfirmCallback {
        override fun onPayBill() {
            // Falls back to "0.0" when the bill or its amount is missing.
            callback?.navigate("PAY_BILL", PayBillFragment.createArguments(amount = currentBill?.billAmount?.amount ?: "0.0"))
        }

        override fun onBillingHistory() {
            callback?.navigate("BILLING_HISTORY", BillingHistoryFragment.create(3))
        }

        override fun onDismiss() {
        }
    }

    fun loadBillSummary() {
        showProgress()
        isReady = false
        // Loads the stored accounts on a worker thread and keeps the default one (or the first).
        if (z.k == null) {
            var users: ArrayList<AccountInfo> = ArrayList()
            val service = Executors.newSingleThreadExecutor()
            // future.get() below blocks the calling thread, so the caller waits until the account
            // load finishes. shutdown() lets the executor's thread end once the single task is
            // done.
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                // If get() fails, users stays the empty list, primary stays null and z.k is left
                // null.
                users = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            val list = users
            var primary: AccountInfo? = null
            if (list.isNotEmpty()) {
                // The first account flagged isDefault wins, otherwise the first in the list. For
                // example, with [A, B(default), C(default)] the result is B.
                primary = list.firstOrNull { it.isDefault } ?: list.first()
            }
            z.k = primary
        }
        // Always reached with z.k set by this point, but it stays null when no stored account
        // loads (an empty list, or a load that fails and is logged), and then this !! throws.
        val account: AccountInfo = z.k!!
        currentViewModel.loadBillSummary(
            accountNumber = account.accountNumber,
            userId = account.userId,
            utilityAccountNumber = account.utilityAccountNumber,
            bpNumber = account.bpNumber
        )
    }

    fun requestBillPdf(invoiceId: String, billDate: String) {
        showProgress()
        // This repeats the account lookup in loadBillSummary, so a PDF request can run even if no
        // summary load has set z.k yet.
        if (z.k == null) {
            var users: ArrayList<AccountInfo> = ArrayList()
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                users = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            val list = users
            var primary: AccountInfo? = null
            if (list.isNotEmpty()) {
                primary = list.firstOrNull { it.isDefault } ?: list.first()
            }
            z.k = primary
        }
        // Like loadBillSummary, this throws when no stored account could be loaded.
        val cachedAccount: AccountInfo = z.k!!
        currentViewModel.getBillPdf(
            invoiceId,
            cachedAccount.userId,
            cachedAccount.utilityAccountNumber,
            cachedAccount.bpNumber,
            billDate
        )
    }

    override fun createViewModels() {
        currentViewModel =
            ViewModelProvider(this).get(CurrentBillViewModel::class.java)
        billingHistoryViewModel =
            ViewModelProvider(this).get(BillingHistoryViewModel::class.java)
        makePaymentViewModel =
            ViewModelProvider(this).get(PaymentViewModel::class.java)
    }

    override fun observeViewModels() {
        makePaymentViewModel.paymentusToken.observe(this, ChangeHandler(this, 0))
        billingHistoryViewModel.billingHistoryDetail.observe(this, TaggedObserver(this, 0))
        currentViewModel.dashboardData.observe(this, DispatchObserver(this, 0))
        currentViewModel.billSummary.observe(this, ErrorObserver(this, 1))
        currentViewModel.billPdf.observe(this, ResultObserver(this, 0))
        // All three view models send events to the one billObserver.
        currentViewModel.events.observe(this, this.billObserver)
        billingHistoryViewModel.events.observe(this, this.billObserver)
        makePaymentViewModel.events.observe(this, this.billObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(
            R.layout.fragment_current_bill,
            parent,
            false
        ) as CoordinatorLayout
        // Both views are required. If either is missing, onCreateView throws an NPE naming the
        // missing resource instead of returning a partial layout.
        val headerViewId = R.id.includeCCAHeaderImagesLayout
        val headerView = ViewFinder.findChildViewById(root, headerViewId)
        if (headerView != null) {
            val headerBinding = ImageListBinding.bind(headerView)
            val rcvId = R.id.rcvCurrentBill
            val rcv = ViewFinder.findChildViewById(root, rcvId) as RecyclerView?
            if (rcv != null) {
                binding = ExtensionBinding(
                    root,
                    root,
                    headerBinding,
                    rcv,
                    2
                )
                return root
            } else {
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        root.resources.getResourceName(rcvId)
                    )
                )
            }
        } else {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(headerViewId)
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The summary reloads on every resume, not only on first creation, so returning to the
        // screen refreshes the bill.
        loadBillSummary()
        val imageUtils = CcaImageUtils
        imageUtils.bindHeaderImages(
            (binding.headerBinding as ImageListBinding).ccaImagesHeaderLayout as LinearLayout,
            imageUtils.getHeaderImages(1),
            imageUtils.getImageOptions(),
            true,
            true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both option lists are built only once per fragment instance, so the chosen options are
        // kept when the view is recreated.
        if (this.paymentOptions == null) {
            this.paymentOptions = arrayListOf()
            this.paymentOptions?.add(
                TextOptionItem(
                    optionId = "1",
                    textValue = getLocalizedString(R.string.ML_TO_LAST_MONTH),
                    valueText = null
                )
            )
            val list = this.paymentOptions
            list?.add(
                TextOptionItem(
                    optionId = "2",
                    textValue = getLocalizedString(R.string.ML_TO_LAST_YEAR),
                    valueText = null
                )
            )
            // The default comparison is the first payment option, id "1" (the last-month text).
            this.selectedPaymentOption = this.paymentOptions!![0]
        }
        if (this.viewOptions == null) {
            this.viewOptions = arrayListOf()
            this.viewOptions?.add(
                TextOptionItem(
                    optionId = "2",
                    textValue = getLocalizedString(R.string.ML_SUMMARY_VIEW),
                    valueText = null
                )
            )
            val list = this.viewOptions
            list?.add(
                TextOptionItem(
                    optionId = "1",
                    textValue = getLocalizedString(R.string.ML_DETAILED_VIEW),
                    valueText = null
                )
            )

            // Index 1 is the entry with id "1" (the detailed-view text), because that entry was
            // added second.
            this.selectedViewOption = this.viewOptions!![1]
        }
        // onCreateView sets binding or throws, so binding is always initialised here.
        val recyclerView = binding.listView as RecyclerView?
        recyclerView?.setHasFixedSize(true)
        (binding.listView as RecyclerView?)?.layoutManager = LinearLayoutManager(context)
        (binding.listView as RecyclerView?)?.let { l_2.g(it) }
        (binding.listView as RecyclerView?)?.addItemDecoration(
            SpacingDecoration(
                DimensionUtils.getDimension(R.dimen.horizontal_vertical_cell_spacing).toInt()
            )
        )
    }

    fun populateBillList() {
        // Nothing is built until isReady is true. loadBillSummary clears it, so a rebuild only
        // happens after the new summary marks the fragment ready.
        if (!this.isReady) {
            return
        }
        dismissDialog()
        val viewType: ArrayList<AdapterItem> = arrayListOf()
        // The due card is added only when a bill exists. The info row below is added even when
        // currentBill is null.
        this.currentBill?.let {
            viewType.add(BillDueDelegate.Item.Model(summary = it, showActions = true))
        }
        viewType.add(BillInfoDelegate.Item.Model(this.currentBill))
        // getModule may return null. In that case the safe call yields null, equals("Y") is false,
        // and the section is skipped.
        val billLineItems = BillingSummary.getModule("BILL LINE ITEMS", this.currentBill)
        // The download row is added only when all of these hold: the line-items module is enabled
        // ("Y", any case), the invoice id is non-empty, billStatus is not "02" and billType is not
        // "02".
        if (billLineItems?.enabled.equals("Y", ignoreCase = true)) {
            if (!this.currentBill?.invoiceId.isEmptyText()) {
                // An empty branch: a bill with status "02" gets no download row.
                if (this.currentBill?.billStatus.equals("02", ignoreCase = true)) {
                } else {
                    if (!this.currentBill?.billType.equals("02", ignoreCase = true)) {
                        viewType.add(DownloadBillAdapterDelegate.Item.Model(this.currentBill))
                    }
                }
            }
        }
        val groupBill = BillingSummary.getModule("GROUP BILL SUMMARY", this.currentBill)
        if (groupBill != null && groupBill.enabled.equals("Y", ignoreCase = true)) {
            viewType.add(YouMayAlsoAdapterDelegate.Item.Model(groupBill))
        }
        val deferredPayment = BillingSummary.getModule("PYD BILL SUMMARY", this.currentBill)
        if (deferredPayment != null && deferredPayment.enabled.equals("Y", ignoreCase = true)) {
            viewType.add(DeferredPaymentDelegate.Item.Model(deferredPayment))
        }
        val bussinessmart = BillingSummary.getModule("UNMETERED BILL SUMMARY", this.currentBill)
        if (bussinessmart != null && bussinessmart.enabled.equals("Y", ignoreCase = true)) {
            viewType.add(UnMeteredAdapterDelegate.Item.Model(bussinessmart, this.currentBill))
        }
        val billSummary = BillingSummary.getModule("COMPARE CHARGES", this.currentBill)
        // When the module is enabled, currentBill!! throws if no bill is loaded, even though
        // earlier rows handle a null currentBill.
        if (billSummary?.enabled.equals("Y", ignoreCase = true)) {
            viewType.add(SavingAlertAdapterDelegate.Item.Model(this.currentBill!!, this.selectedPaymentOption, this.selectedViewOption))
        }
        viewType.add(BillSummaryDelegate.Item.Model(""))
        val usageDataList = this.currentBill?.usageEntries
        // Only usage entries whose type is "2" get a row. If usageEntries is null, no rows are
        // added.
        val filteredUsageList = usageDataList?.filter { it.type.equals("2", ignoreCase = true) }
        filteredUsageList?.forEach { item ->
            viewType.add(SavingAlertModule.Item.Model(item))
        }
        viewType.add(FooterDelegate.Item.Model(""))
        viewType.add(TrialMessageDelegate.Item.Model(getLocalizedString(R.string.ML_YOU_MAY_ALSO)))
        val unmetered = this.currentBill?.isUnmetered == true
        val description = this.currentBill?.description.orEmpty()
        val url = this.currentBill?.url.orEmpty()
        // A null list view ends the method here, so no adapter is set and the items built above
        // are dropped.
        val recyclerView = binding.listView as RecyclerView?
        (recyclerView ?: return).adapter = DelegateAdapter(viewType, DelegateRegistry<AdapterItem>().apply {
            // ConfirmDialog and BillDueDelegate share paymentActionCallback, so pay and history
            // actions navigate the same way from both rows.
            addDelegate(2, ConfirmDialog(this@CurrentBillFragment.paymentActionCallback))
            addDelegate(1, BillInfoDelegate(this@CurrentBillFragment.pdfCallback))
            addDelegate(3, InfoCardDelegate())
            addDelegate(5, TrialMessageDelegate(this@CurrentBillFragment.optionClickListener))
            addDelegate(10, BillSummaryDelegate(this@CurrentBillFragment.usageCallback))
            addDelegate(11, SavingAlertModule())
            addDelegate(12, YouMayAlsoAdapterDelegate())
            addDelegate(13, DeferredPaymentDelegate())
            addDelegate(14, UnMeteredAdapterDelegate())
            // These values are read from currentBill when the list is built, so a later change to
            // the bill needs another populateBillList call.
            addDelegate(
                15,
                SavingAlertAdapterDelegate(
                    BillSelectionListener(this@CurrentBillFragment),
                    unmetered,
                    description,
                    url
                )
            )
            addDelegate(16, PromoTilesDelegate(this@CurrentBillFragment.insertClickListener))
            addDelegate(17, PromoListDelegate(this@CurrentBillFragment.insertClickListener))
            addDelegate(18, BillDueDelegate(this@CurrentBillFragment.paymentActionCallback))
            addDelegate(19, DownloadBillAdapterDelegate(this@CurrentBillFragment.pdfCallback))
            addDelegate(20, FooterDelegate(FooterClickListener(this@CurrentBillFragment)))
        })
    }

    override fun onAccountChanged() {
        super.onAccountChanged()

    }

    override fun buildHeader(): ToolbarData? {
        // The toolbar is built only when this fragment is hosted directly. When it is nested, the
        // parent's header is kept.
        return if (parentFragment == null) {
            createToolbar(Utility.getLabelText(R.string.ML_BILLING))
        } else {
            null
        }
    }

}
