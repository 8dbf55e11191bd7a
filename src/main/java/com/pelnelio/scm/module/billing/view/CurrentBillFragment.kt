/*
 * Shows the signed-in customer's current bill as a list of cards and routes taps on those cards to
 * other modules. On each resume it picks an account, either the one already cached in
 * SharedAccountHolder or one loaded from the stored login users, and asks CurrentBillViewModel for
 * the bill summary; results and errors come back through the observers set up in observeViewModel.
 * populateBillList then turns currentBill into an ordered list of adapter items and attaches a
 * DelegateAdapter whose delegates are registered under numeric view types. The listeners declared
 * here are shared between delegates, so the same action navigates the same way from every row.
 * initViewModel must run before observeViewModel and before any other use of the lateinit view
 * models, and binding must be set in onCreateView before onViewCreated or onResume read it.
 */
package com.pelnelio.scm.module.billing.view

import app.account.AccountInfo
import app.adapter.DelegateItem as AdapterItem
import app.adapter.DelegateAdapter
import app.adapter.ViewTypeRegistry as DelegateRegistry
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util2.SharedAccountHolder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.BaseFragment2
import app.click.ToolbarData
import bindings.ExtensionBinding
import app.bill.chart.NewBillingAdapterDelegate
import app.bill.chart.ConfirmDialog
import app.bill.chart.PromoTilesDelegate as PromoListDelegate
import app.bill.chart.PromoTilesDelegate
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import links.AppConstants
import app.billing2.TopicMessage
import app.layout.binding.ImageListBinding
import view.decoration.SpacingDecoration
import app.billing.delegate.BillBreakdownAdapterDelegate
import app.billing.delegate.LearnMoreUsageDelegate
import app.billing.delegate.UsageSummaryDelegate
import app.billing.delegate.MoreWaysToPayDelegate
import app.billing.delegate.BillComparisonDelegate as InfoCardDelegate
import app.billing.delegate.OptionSelectionListener
import app.billing.delegate.YouMayAlsoAdapterDelegate
import app.billing.delegate.SavingAlertAdapterDelegate
import app.billing.delegate.CompareChargesAdapterDelegate
import app.billing.delegate.UnMeteredAdapterDelegate
import app.billing.delegate.GroupBillDelegate
import app.billing.delegates.DownloadBillAdapterDelegate
import app.ui.click.ErrorObserver
import app.cca.CcaImageUtils
import app.util2.DialogClickListener
import logging.ErrorLogger
import app.bill.data.BillingSummary
import app.api2.ErrorResponse
import app.observers.ChangeHandler
import app.observers.DispatchObserver
import app.observers.OutageDataObserver as EventObserver
import observers.FooterClickListener
import app.observers.ResultObserver
import app.observers.TaggedObserver
import app.misc.CursorCountMapper
import app.selection.ListItem
import app.selection.TextOptionItem
import app.cache.tasks.LoadLoginUsersTask
import app.alralia.PromoTilesFragment
import app.util2.ScmAlertDialog
import app.util2.isBlankText
import app.util2.hasText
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
            // Records an interaction through the payment view model, labelled "Your Bill" and
            // "Postlogin", with the caller's value; it throws if initViewModel has not yet set
            // makePaymentViewModel.
            fragment.makePaymentViewModel.createPaymentusInteraction("Your Bill", "Postlogin", value)
        }

        /**
         * Opens the pay-bill screen for this bill's amount; the pay flow starts at its first step
         * (1), the step the bill asks for.
         */
        @JvmStatic
        fun showPaymentStep(fragment: CurrentBillFragment, step: Int) {
            // The balance handed to the pay screen is the dashboard title, or "0.0" when no bill
            // or dashboard has been loaded.
            fragment.getCommCallback()?.openModule(
                "PAY_BILL",
                PayBillFragment.createArguments(totalBalance = fragment.currentBill?.dashboard?.title ?: "0.0")
            )
        }

        @JvmStatic
        fun newInstance(bundle: Bundle?): CurrentBillFragment {
            val currentBillFragment = CurrentBillFragment()
            // A null bundle leaves the fragment with no arguments at all, not an empty Bundle.
            if (bundle != null) {
                currentBillFragment.arguments = bundle
            }
            return currentBillFragment
        }
    }

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ExtensionBinding
    /**
     * These three are scoped to this fragment by ViewModelProvider(this), so they live as long as
     * the fragment, not just its view.
     */
    lateinit var currentViewModel: CurrentBillViewModel
    lateinit var billingHistoryViewModel: BillingHistoryViewModel
    lateinit var makePaymentViewModel: PaymentViewModel
    val billObserver: Observer<Any?> = EventObserver(this, 0)
    private val paymentActionCallback = PaymentActionCallback()
    private val optionClickListener = OptionClickListener()

    /**
     * Handles option picks from the "you may also" row by optionId: three fixed ids get special
     * handling, and any other id is passed straight to openModule as the module name with no
     * arguments, so an id of "USAGE" would open the "USAGE" module.
     */
    internal inner class OptionClickListener : OptionSelectionListener {
        override fun onOptionSelected(label: String, optionId: String) {
            when {
                optionId == "BILLING_MANAGE_PAPER_LESS_BILLING" -> {
                    getCommCallback()?.openModule("SERVICE_ACCOUNTS", null)
                }

                optionId == "BILLING_VIEW_PAY_INSERT" -> {
                    SCMBrowserActivity.open(
                        activity!!,
                        AppConstants.viewBillInsertsUrl,
                        "View Bill Inserts",
                        ""
                    )
                }

                optionId == "BILLING_PAY_WITH_CREDIT_DEBIT_CARD" -> {
                    // Nothing is shown while the fragment has no activity; OK is wired to
                    // DialogClickListener with code 2, while Cancel is given text only and no
                    // listener.
                    activity?.let {
                        ScmAlertDialog.showDialog(
                            getLocalizedString(R.string.ML_OPEN_BILL_MATRIX_URL_CONFIRMATION),
                            it,
                            getLocalizedString(R.string.ML_BILL_MATRIX_CONFIRMATION_DIALOG_TITLE),
                            positiveText = getLocalizedString(R.string.ML_OK),
                            positiveListener = DialogClickListener(
                                it,
                                this@CurrentBillFragment,
                                2
                            ),
                            negativeText = getLocalizedString(R.string.ML_CANCEL)
                        )
                    }
                }

                else -> {
                    getCommCallback()?.openModule(optionId, null)
                }
            }
        }
    }
    private val usageCallback = UsageCallback()
    internal inner class UsageCallback : LearnMoreUsageDelegate.UsageListener {
        override fun onUsageClick() {
            getCommCallback()?.openModule("USAGE", null)
        }
    }

    private val pdfCallback: BillPdfCallback = BillPdfCallback()
    /**
     * Shared by the bill breakdown row (type 1) and the download row (type 19), so both start the
     * same PDF request. It needs both an invoice with text and at least one current bill;
     * otherwise the no-invoice error message is shown.
     */
    internal inner class BillPdfCallback : BillBreakdownAdapterDelegate.BillBreakdownListener {
        override fun onBillClick(summary: BillingSummary?) {
            val firstBill = summary?.currentBills?.firstOrNull()
            if (summary?.invoice.hasText() && firstBill != null) {
                // invoiceId is known to be non-empty here, so summary is non-null.
                // The date comes from the first current bill, which is known to exist here.
                requestBillPdf(summary?.invoice ?: "", firstBill.date)
            } else {
                showMessage(getLocalizedString(R.string.ML_DOWNLOAD_PDF_NO_INVOICE_ID_ERROR))
            }
        }
    }

    private val insertClickListener = InsertClickListener()
    internal inner class InsertClickListener : PromoTilesFragment.OnTileClickListener {
        @SuppressLint("DefaultLocale")
        override fun onTileClick(index: Int, item: TopicMessage) {
            // urlType is lowercased first, so "External" and "EXTERNAL" both match; a null or
            // unrecognised urlType does nothing.
            when (item?.urlType?.lowercase(Locale.getDefault())) {
                "external" -> {
                    activity?.let {
                        SCMBrowserActivity.open(
                            it,
                            item!!.topic_link,
                            getLocalizedString(R.string.ML_SDGE),
                            ""
                        )
                    }
                }

                "internal" -> {
                    // Only these three topic_link values map to modules; any other internal link
                    // is ignored.
                    when (item?.topic_link) {
                        "AutoPay" -> getCommCallback()?.openModule("BILLING_AUTO_PAY", null)
                        "RateChange" -> getCommCallback()?.openModule("BILLING_PRICING_PLAN", null)
                        "Paperless" -> getCommCallback()?.openModule("SERVICE_ACCOUNTS", null)
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Preselected in onViewCreated to the first payment option, the "to last month" item with id
     * "1".
     */
    var selectedPaymentOption: ListItem? = null
    /**
     * Preselected in onViewCreated to index 1 of viewOptions, which is the detailed view with id
     * "1", because the summary view (id "2") is added first.
     */
    var selectedViewOption: ListItem? = null
    /**
     * populateBillList does nothing while this is false; loadBillSummary sets it back to false
     * before each load.
     */
    var isReady: Boolean = false
    var viewOptions: ArrayList<ListItem>? = null
    var paymentOptions: ArrayList<ListItem>? = null
    /**
     * Null until a summary arrives; while it is null the pay actions fall back to a balance of
     * "0.0" and the list gets no dashboard row.
     */
    var currentBill: BillingSummary? = null

    /**
     * Shared by the ConfirmDialog (type 2) and NewBillingAdapterDelegate (type 18) rows.
     */
    private inner class PaymentActionCallback : ConfirmDialog.ConfirmCallback {
        override fun onPayBillClick() {
            getCommCallback()?.openModule("PAY_BILL", PayBillFragment.createArguments(totalBalance = currentBill?.dashboard?.title ?: "0.0"))
        }

        override fun onBillInfoClick() {
            // Opens billing history, passing what BillingHistoryFragment.newInstance(3) returns as
            // the module argument.
            getCommCallback()?.openModule("BILLING_HISTORY", BillingHistoryFragment.newInstance(3))
        }

        override fun onViewBillClick() {
        }
    }

    /**
     * Starts the progress dialog, resolves an account and asks the view model for that account's
     * bill summary; the result comes back through the billSummary observer.
     */
    fun loadBillSummary() {
        showProgress()
        isReady = false
        // Loads the stored accounts on a worker thread and keeps the default one (or the first).
        if (SharedAccountHolder.cachedAccount == null) {
            var users: ArrayList<AccountInfo> = ArrayList()
            // submit then shutdown lets the one queued task finish and the thread end, while
            // future.get() blocks the calling thread until the accounts are loaded; since onResume
            // calls this, the UI thread waits for the load.
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                // If get() fails, users stays the empty list, primary stays null and SharedAccountHolder.cachedAccount is left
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
                // The default account wins, otherwise the first one: for [A, B] with B marked
                // default, B is cached; if neither is marked default, A is cached.
                primary = list.firstOrNull { it.isDefaultAccount } ?: list.first()
            }
            SharedAccountHolder.cachedAccount = primary
        }
        // SharedAccountHolder.cachedAccount stays null when no stored account loads (an empty list,
        // or a load that fails and is logged); then the progress is dismissed and nothing loads.
        val account: AccountInfo = SharedAccountHolder.cachedAccount ?: run {
            dismissDialog()
            return
        }
        // All four identifiers come from the same cached account, so a summary always matches a
        // single stored login.
        currentViewModel.loadBillSummary(
            accountNumber = account.accountNumber,
            userId = account.userId,
            utilityAccountNumber = account.utilityAccountNumber,
            bpNumber = account.bpNumber
        )
    }

    /**
     * Shows progress, resolves the account the same way as loadBillSummary, and then asks the view
     * model for the PDF; the result is delivered to the billPdf observer.
     */
    fun requestBillPdf(invoiceId: String, billDate: String) {
        showProgress()
        // This repeats the account lookup in loadBillSummary, so a PDF request can run even if no
        // summary load has set SharedAccountHolder.cachedAccount yet.
        if (SharedAccountHolder.cachedAccount == null) {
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
                primary = list.firstOrNull { it.isDefaultAccount } ?: list.first()
            }
            SharedAccountHolder.cachedAccount = primary
        }
        // Like loadBillSummary, this stops when no stored account could be loaded.
        val cachedAccount: AccountInfo = SharedAccountHolder.cachedAccount ?: run {
            dismissDialog()
            return
        }
        // Unlike the summary request, the account number is not sent here; the invoice id and bill
        // date come from the caller.
        currentViewModel.downloadBillPdf(
            invoiceId,
            cachedAccount.userId,
            cachedAccount.utilityAccountNumber,
            cachedAccount.bpNumber,
            billDate
        )
    }

    /**
     * Each view model is fetched once per call, and ViewModelProvider returns the existing
     * instance on later calls for this fragment.
     */
    override fun initViewModel() {
        currentViewModel =
            ViewModelProvider(this).get(CurrentBillViewModel::class.java)
        billingHistoryViewModel =
            ViewModelProvider(this).get(BillingHistoryViewModel::class.java)
        makePaymentViewModel =
            ViewModelProvider(this).get(PaymentViewModel::class.java)
    }

    override fun observeViewModel() {
        // The fragment itself is the lifecycle owner, so these observers stay registered until the
        // fragment is destroyed, even while its view is torn down; each observer gets the fragment
        // and an integer code.
        makePaymentViewModel.paymentusToken.observe(this, ChangeHandler(this, 0))
        billingHistoryViewModel.billingHistoryDetail.observe(this, TaggedObserver(this, 0))
        currentViewModel.dashboardData.observe(this, DispatchObserver(this, 0))
        currentViewModel.billSummary.observe(this, ErrorObserver(this, 1))
        currentViewModel.billPdf.observe(this, ResultObserver(this, 0))
        // All three view models send their error messages to the one billObserver.
        currentViewModel.messages.observe(this, this.billObserver)
        billingHistoryViewModel.messages.observe(this, this.billObserver)
        makePaymentViewModel.messages.observe(this, this.billObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding is done by hand: the header include and the RecyclerView are looked up by id,
        // and a missing view throws NullPointerException naming that resource, with the header
        // checked first.
        val root = inflater.inflate(
            R.layout.fragment_current_bill,
            parent,
            false
        ) as CoordinatorLayout
        val headerViewId = R.id.includeCCAHeaderImagesLayout
        val headerView = ViewFinder.findChildViewById<View>(root, headerViewId)
        if (headerView != null) {
            val headerBinding = ImageListBinding.bindImageList(headerView)
            val rcvId = R.id.rcvCurrentBill
            val rcv = ViewFinder.findChildViewById(root, rcvId) as RecyclerView?
            if (rcv != null) {
                // The root is passed twice, once as the root and once as the coordinator layout,
                // together with the header binding, the list and the code 2.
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
        // The summary is reloaded on every resume, so returning from a module such as pay bill
        // shows fresh data.
        loadBillSummary()
        val imageUtils = CcaImageUtils
        // Binds the header images for key 1 into the header's LinearLayout root; the cast assumes
        // onCreateView built headerBinding as an ImageListBinding.
        imageUtils.bindHeaderImages(
            (binding.headerBinding as ImageListBinding).root as LinearLayout,
            imageUtils.getHeaderImages(1),
            imageUtils.getImageOptions(),
            true,
            true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The options are built only while null, so they are made once per fragment instance and
        // keep the user's selections when the view is recreated.
        if (this.paymentOptions == null) {
            this.paymentOptions = arrayListOf()
            this.paymentOptions?.add(
                TextOptionItem(
                    optionId = "1",
                    title = getLocalizedString(R.string.ML_TO_LAST_MONTH),
                    subtitle = null
                )
            )
            val list = this.paymentOptions
            list?.add(
                TextOptionItem(
                    optionId = "2",
                    title = getLocalizedString(R.string.ML_TO_LAST_YEAR),
                    subtitle = null
                )
            )
            this.selectedPaymentOption = this.paymentOptions!![0]
        }
        if (this.viewOptions == null) {
            this.viewOptions = arrayListOf()
            this.viewOptions?.add(
                TextOptionItem(
                    optionId = "2",
                    title = getLocalizedString(R.string.ML_SUMMARY_VIEW),
                    subtitle = null
                )
            )
            val list = this.viewOptions
            list?.add(
                TextOptionItem(
                    optionId = "1",
                    title = getLocalizedString(R.string.ML_DETAILED_VIEW),
                    subtitle = null
                )
            )

            this.selectedViewOption = this.viewOptions!![1]
        }
        // Fixed size, a vertical linear layout, no overscroll glow and a spacing decoration from
        // the cell-spacing dimension are applied to each newly created list view.
        val recyclerView = binding.listView as RecyclerView?
        recyclerView?.setHasFixedSize(true)
        (binding.listView as RecyclerView?)?.layoutManager = LinearLayoutManager(context)
        (binding.listView as RecyclerView?)?.let { it.overScrollMode = android.view.View.OVER_SCROLL_NEVER }
        (binding.listView as RecyclerView?)?.addItemDecoration(
            SpacingDecoration(
                CursorCountMapper.getDimensionValue(R.dimen.horizontal_vertical_cell_spacing).toInt()
            )
        )
    }

    /**
     * Builds the rows in display order: dashboard, breakdown, optional download, group, deferred
     * payment and unmetered summaries, charge comparison, usage link, saving alerts, more ways to
     * pay, and the "you may also" row. A new adapter replaces the old one on every call.
     */
    fun populateBillList() {
        if (!this.isReady) {
            return
        }
        // The progress dialog is dismissed only once the data is ready, so it stays up through a
        // summary load.
        dismissDialog()
        val viewType: ArrayList<AdapterItem> = arrayListOf()
        this.currentBill?.let {
            viewType.add(NewBillingAdapterDelegate.NewModuleViews.ModuleData(billSummaryData = it, isBillingDashboard = true))
        }
        // Added even when currentBill is null, so the breakdown delegate receives a null summary
        // in that case.
        viewType.add(BillBreakdownAdapterDelegate.BillBreakdownModule.ModuleData(this.currentBill))
        val billLineItems = BillingSummary.findBill("BILL LINE ITEMS", this.currentBill)
        // Kotlin's String?.equals with ignoreCase gives false for a null receiver, so a missing
        // section or a null eligible flag hides the row. A bill with eligible "y", invoice "123",
        // status "01" and type "01" gets a download row; with status "02" or type "02" it does
        // not.
        if (billLineItems?.eligible.equals("Y", ignoreCase = true)) {
            if (!this.currentBill?.invoice.isBlankText()) {
                if (this.currentBill?.billStatus.equals("02", ignoreCase = true)) {
                } else {
                    if (!this.currentBill?.billType.equals("02", ignoreCase = true)) {
                        viewType.add(DownloadBillAdapterDelegate.DelegateModule.ModuleData(this.currentBill))
                    }
                }
            }
        }
        // Each of the next three sections is added only when findBill returns an entry whose
        // eligible flag is "Y", ignoring case.
        val groupBill = BillingSummary.findBill("GROUP BILL SUMMARY", this.currentBill)
        if (groupBill != null && groupBill.eligible.equals("Y", ignoreCase = true)) {
            viewType.add(GroupBillDelegate.GroupBillModule.GroupBillModuleData(groupBill))
        }
        val deferredPayment = BillingSummary.findBill("PYD BILL SUMMARY", this.currentBill)
        if (deferredPayment != null && deferredPayment.eligible.equals("Y", ignoreCase = true)) {
            viewType.add(UsageSummaryDelegate.UsageSummaryModule.ModuleData(deferredPayment))
        }
        val bussinessmart = BillingSummary.findBill("UNMETERED BILL SUMMARY", this.currentBill)
        if (bussinessmart != null && bussinessmart.eligible.equals("Y", ignoreCase = true)) {
            viewType.add(UnMeteredAdapterDelegate.MyAdapterDelegateModule.ModuleData(bussinessmart, this.currentBill))
        }
        val billSummary = BillingSummary.findBill("COMPARE CHARGES", this.currentBill)
        if (billSummary?.eligible.equals("Y", ignoreCase = true)) {
            // The current payment and view selections are passed along so the comparison row
            // reflects whatever was chosen last.
            viewType.add(CompareChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData(this.currentBill!!, this.selectedPaymentOption, this.selectedViewOption))
        }
        viewType.add(LearnMoreUsageDelegate.UsageModule.ModuleData(""))
        val usageDataList = this.currentBill?.messages
        // Only messages whose location is "2" become saving alerts, one row each in their original
        // order; with no bill or no messages none are added.
        val filteredUsageList = usageDataList?.filter { it.location.equals("2", ignoreCase = true) }
        filteredUsageList?.forEach { item ->
            viewType.add(SavingAlertAdapterDelegate.MyAdapterDelegateModule.ModuleData(item))
        }
        viewType.add(MoreWaysToPayDelegate.MoreWaysModule.ModuleData(""))
        viewType.add(YouMayAlsoAdapterDelegate.YouMayAlsoModule.YouMayAlsoModuleData(getLocalizedString(R.string.ML_YOU_MAY_ALSO)))
        // With no bill, unmetered is false and description and url are empty strings.
        val unmetered = this.currentBill?.isUnmetered == true
        val description = this.currentBill?.description.orEmpty()
        val url = this.currentBill?.url.orEmpty()
        val recyclerView = binding.listView as RecyclerView?
        (recyclerView ?: return).adapter = DelegateAdapter(viewType, DelegateRegistry<List<AdapterItem>>().apply {
            // ConfirmDialog and NewBillingAdapterDelegate share paymentActionCallback, so pay and history
            // actions navigate the same way from both rows.
            register(2, ConfirmDialog(this@CurrentBillFragment.paymentActionCallback))
            register(1, BillBreakdownAdapterDelegate(this@CurrentBillFragment.pdfCallback))
            register(3, InfoCardDelegate())
            register(5, YouMayAlsoAdapterDelegate(this@CurrentBillFragment.optionClickListener))
            register(10, LearnMoreUsageDelegate(this@CurrentBillFragment.usageCallback))
            register(11, SavingAlertAdapterDelegate())
            register(12, GroupBillDelegate())
            register(13, UsageSummaryDelegate())
            register(14, UnMeteredAdapterDelegate())
            register(
                15,
                CompareChargesAdapterDelegate(
                    BillSelectionListener(this@CurrentBillFragment),
                    unmetered,
                    description,
                    url
                )
            )
            // PromoListDelegate is an import alias of PromoTilesDelegate, so types 16 and 17
            // register two instances of the same class, both using insertClickListener.
            register(16, PromoTilesDelegate(this@CurrentBillFragment.insertClickListener))
            register(17, PromoListDelegate(this@CurrentBillFragment.insertClickListener))
            register(18, NewBillingAdapterDelegate(this@CurrentBillFragment.paymentActionCallback))
            register(19, DownloadBillAdapterDelegate(this@CurrentBillFragment.pdfCallback))
            register(20, MoreWaysToPayDelegate(FooterClickListener(this@CurrentBillFragment)))
        })
    }

    override fun onAccountChanged() {
        super.onAccountChanged()

    }

    /**
     * Only a top-level fragment supplies a centered "Billing" toolbar; when nested inside a parent
     * fragment it returns null.
     */
    override fun buildHeader(): ToolbarData? {
        return if (parentFragment == null) {
            buildCenterToolbar(getLocalizedString(R.string.ML_BILLING))
        } else {
            null
        }
    }

}
