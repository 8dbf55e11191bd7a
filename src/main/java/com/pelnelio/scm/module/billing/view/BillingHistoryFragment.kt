/*
 * Shows one of three billing lists (bill history, payment history or payment activity) in a single
 * RecyclerView, chosen by a segmented radio group. Each load method finds a login account, shows
 * progress and asks BillingHistoryViewModel for its list. The observers set up in observeViewModel
 * pass each result to a show method, which rebuilds a DelegateAdapter. A payment-activity row can
 * open the pay-bill screen or a cancel confirmation, and a RESULT_OK return or a PaymentViewModel
 * event reloads payment activity. initViewModel must run before observeViewModel and the load
 * methods, and binding is set in onCreateView before any show or update method uses it.
 */
package com.pelnelio.scm.module.billing.view

import app.account.AccountInfo
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.api2.ErrorResponse
import app.click.BaseFragment2
import app.click.ToolbarData
import app.cca.CcaImageUtils
import com.pelnelio.sdgeemr.R
import databinding.FragmentBillingHistoryBinding
import view.decoration.DividerDecoration
import app.billing.delegate.BillingHistoryDelegate
import app.billing.delegate.BillingHistoryDelegate.BillingHistoryModule.BillingHistoryModuleData
import app.billing.delegate.PaymentHistoryDelegate
import app.billing.delegate.PaymentHistoryDelegate.PaymentHistoryModule.ModuleData as PaymentActivityModuleData
import app.billing.delegate.PaymentHistoryAdapterDelegate
import app.billing.delegate.PaymentHistoryAdapterDelegate.MyAdapterDelegateModule.ModuleData as PaymentHistoryModuleData
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import app.observers.BillHistoryRadioListener
import app.observers.BillingClickHandler
import app.observers.LiveDataObserver
import logging.ErrorLogger
import ui.menu.MenuItem
import app.billing6.BillData
import app.gallery.TaggedClickListener
import app.billing6.BillingContext
import app.billing6.PaymentRecord
import text.StringUtils
import app.cache.tasks.LoadLoginUsersTask
import app.util2.ModuleRouter
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.ScmAlertDialog
import app.util2.ViewUtils
import app.payment2.BillingHistoryViewModel
import app.payment2.PaymentViewModel

class BillingHistoryFragment : BaseFragment2() {
    companion object {
        /**
         * Argument key for the starting tab (1 bill history, 2 payment history, 3 payment
         * activity), read in onViewCreated with 1 as the fallback.
         */
        private const val DEFAULT_TAB_SELECTION_KEY = "DEFAULT_TAB_SELECTION_KEY"
        /**
         * Request code for the pay-bill screen started from a payment-activity row;
         * onActivityResult matches it to reload payment activity.
         */
        private const val REQUEST_BILL_PANIC = 1001

        @JvmStatic
        fun newInstance(defaultTab: Int): Bundle {
            return Bundle().apply {
                putInt(DEFAULT_TAB_SELECTION_KEY, defaultTab)
            }
        }
    }

    private lateinit var billingHistoryViewModel: BillingHistoryViewModel
    lateinit var makePaymentViewModel: PaymentViewModel
    private lateinit var binding: FragmentBillingHistoryBinding
    /**
     * Tab index from the arguments; a value outside 1 to 3 leaves every radio button unchecked.
     */
    private var defaultTab: Int = 1
    /**
     * Row menu items handed to PaymentHistoryDelegate; they are built once in onViewCreated, so a
     * registry created before then receives null.
     */
    private var paymentActions: ArrayList<MenuItem>? = null


    /**
     * Loads the bill-history tab (download index 1); the result comes back through billingHistory
     * to showBillHistory.
     */
    fun loadBillHistory() {
        updateDownloadButton(false, 1)
        showProgress()
        // With no cached account, runs LoadLoginUsersTask on a new single-thread executor and
        // waits on future.get() for the list of login accounts.
        if (SharedAccountHolder.cachedAccount == null) {
            // Select the default login account, falling back to the first one
            var result: Any? = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            // Shutdown still lets the task already submitted finish; it only stops new
            // submissions, so the executor thread can end afterwards.
            service.shutdown()
            // If the wait is interrupted or the task throws, the error is logged and result keeps
            // the empty list it started with, so no account gets chosen below.
            try {
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            val accounts = result as ArrayList<AccountInfo>
            // Prefers the account flagged isDefault, else the first; caching it in SharedAccountHolder.cachedAccount means later
            // loads skip the lookup until SharedAccountHolder.cachedAccount is cleared.
            SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0] else null
        }
        // Stops loading when no login account was loaded: an empty result or a failed task
        // leaves SharedAccountHolder.cachedAccount null.
        val account = SharedAccountHolder.cachedAccount ?: run {
            // Undoes the showProgress above, so no progress indicator is left on screen when no
            // request is sent.
            dismissDialog()
            return
        }
        billingHistoryViewModel.getBillHistory(
            account.userId,
            account.accountNumber,
            account.bpNumber,
            account.utilityAccountNumber
        )
    }


    /**
     * Same account lookup as loadBillHistory, with download index 3 and getPaymentActivity;
     * PaymentViewModel events and a pay-bill RESULT_OK also call it.
     */
    fun loadPaymentActivity() {
        updateDownloadButton(false, 3)
        showProgress()
        if (SharedAccountHolder.cachedAccount == null) {
            // Select the default login account, falling back to the first one
            var result: Any? = ArrayList<AccountInfo>()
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
            SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0] else null
        }
        val account = SharedAccountHolder.cachedAccount ?: run {
            dismissDialog()
            return
        }
        billingHistoryViewModel.getPaymentActivity(
            account.userId,
            account.accountNumber,
            account.bpNumber,
            account.utilityAccountNumber
        )
    }


    /**
     * Same account lookup as loadBillHistory, with download index 2 and getPaymentHistory.
     */
    fun loadPaymentHistory() {
        updateDownloadButton(false, 2)
        showProgress()
        if (SharedAccountHolder.cachedAccount == null) {
            // Select the default login account, falling back to the first one
            var result: Any? = ArrayList<AccountInfo>()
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
            SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0] else null
        }
        val account = SharedAccountHolder.cachedAccount ?: run {
            dismissDialog()
            return
        }
        billingHistoryViewModel.getPaymentHistory(
            account.userId,
            account.accountNumber,
            account.bpNumber,
            account.utilityAccountNumber
        )
    }

    /**
     * All observers use this fragment as the lifecycle owner. Errors from both view models share
     * paymentObserver, and any PaymentViewModel event reloads payment activity whatever it
     * carries.
     */
    override fun observeViewModel() {
        billingHistoryViewModel.billingHistory.observe(this, Observer { showBillHistory(it) })
        billingHistoryViewModel.paymentHistory.observe(this, Observer { showPaymentHistory(it) })
        billingHistoryViewModel.paymentActivity.observe(this, Observer { showPaymentActivity(it) })
        makePaymentViewModel.events.observe(this, Observer { loadPaymentActivity() })
        billingHistoryViewModel.messages.observe(this, paymentObserver)
        makePaymentViewModel.messages.observe(this, paymentObserver)
    }

    /**
     * A new registry is built for every adapter rebuild, with keys 7, 8 and 9 each holding one
     * delegate; paymentActions is read when this runs.
     */
    private fun createDelegateRegistry(): ViewTypeRegistry<List<DelegateItem>> {
        val delegates = ViewTypeRegistry<List<DelegateItem>>()
        delegates.register(7, BillingHistoryDelegate(billDetailListener))
        delegates.register(8, PaymentHistoryAdapterDelegate())
        delegates.register(9, PaymentHistoryDelegate(paymentActions,
                object : PaymentHistoryDelegate.PaymentController {
                    override fun onRowAction(action: Int, paymentActivityData: BillingContext) {
                        // Action 1 opens BillingActivity on "PAY_BILL" with arguments from the
                        // row's BillingContext; nothing starts while context is null, such as when
                        // the fragment is detached.
                        if (action == 1) {
                            context?.let {
                                startActivityForResult(BillingActivity.createIntent(it,
                                        "PAY_BILL", PayBillFragment.createArguments(paymentActivityData)),
                                        REQUEST_BILL_PANIC)
                            }
                        } else if (action == 2) {
                            // Action 2 asks for confirmation before anything happens; any other
                            // action value is ignored.
                            showCancelConfirmation(paymentActivityData)
                        }


                    }
                }))
        return delegates
    }

    /**
     * The Yes button gets a TaggedClickListener carrying this fragment, the row's data and tag 1.
     * No dialog is shown while activity is null.
     */
    private fun showCancelConfirmation(paymentActivityData: BillingContext) {
        activity?.let {
            ScmAlertDialog.showDialog(
                title = getLocalizedString(R.string.ML_CANCEL_PAYMENT_CONFIRMATION_MESSAGE),
                activity = it,
                message = getLocalizedString(R.string.ML_SURE_TO_CANCEL_PAYMENT),
                positiveText = getLocalizedString(R.string.ML_YES),
                positiveListener = TaggedClickListener(this@BillingHistoryFragment, paymentActivityData, 1),
                negativeText = getLocalizedString(R.string.ML_NO)
            )
        }
    }

    /**
     * A bill tap passes the bill's json string under "bill_history_data_key" to the
     * BILLING_HISTORY_DETAIL module.
     */
    private val billDetailListener = object : BillDetailListener {
        override fun onBillSelected(bill: BillData) {
            activity?.let {
                val args = Bundle()
                args.putString("bill_history_data_key", bill.json)
                ModuleRouter.launchModule(it, "BILLING_HISTORY_DETAIL", args)
            }
        }
    }

    /**
     * Wraps each bill in BillingHistoryModuleData and replaces whatever list the view held, from
     * any tab, with a new adapter. An empty list gives an empty adapter and leaves the download
     * label untouched.
     */
    fun showBillHistory(billHistory: ArrayList<BillData>) {
        dismissDialog()
        updateDownloadButton(billHistory.size > 0, 1)
        val viewModels = ArrayList<DelegateItem>()
        for (bill in billHistory) {
            viewModels.add(BillingHistoryModuleData(bill))
        }
        // When the binding has no list view, the progress has still been dismissed but nothing is
        // shown.
        binding.rcvBillingHistory?.let {
            val delegateAdapter = DelegateAdapter(viewModels, createDelegateRegistry())
            it.adapter = delegateAdapter
        }
    }

    /**
     * One observer instance serves the messages of both view models.
     */
    private val paymentObserver: Observer<ErrorResponse> = Observer {
        handleVMErrors(it)
    }

    /** A view-model error: dismiss, then a retry snackbar or the message (LiveDataObserver case 1). */
    fun handleVMErrors(error: ErrorResponse) {
        LiveDataObserver(this, 1).onChanged(error)
    }

    /**
     * Same as showBillHistory with download index 3, wrapping each item in
     * PaymentActivityModuleData.
     */
    fun showPaymentActivity(billHistory: ArrayList<BillingContext>) {
        dismissDialog()
        updateDownloadButton(billHistory.size > 0, 3)
        val viewModels = ArrayList<DelegateItem>()
        for (item in billHistory) {
            viewModels.add(PaymentActivityModuleData(item))
        }
        binding.rcvBillingHistory?.let {
            val delegateAdapter = DelegateAdapter(viewModels, createDelegateRegistry())
            it.adapter = delegateAdapter
        }
    }

    /**
     * Same as showBillHistory with download index 2, wrapping each record in
     * PaymentHistoryModuleData.
     */
    fun showPaymentHistory(billHistory: ArrayList<PaymentRecord>) {
        dismissDialog()
        updateDownloadButton(billHistory.size > 0, 2)
        val viewModels = ArrayList<DelegateItem>()
        for (item in billHistory) {
            viewModels.add(PaymentHistoryModuleData(item))
        }
        binding.rcvBillingHistory?.let {
            val delegateAdapter = DelegateAdapter(viewModels, createDelegateRegistry())
            it.adapter = delegateAdapter
        }
    }

    /**
     * Sets the download label and its click listener for the selected tab; the label itself stays hidden.
     * @param isEnabled True to set the label text and listener
     * @param selectedIndex tab index: 1 bill history, 2 payment history, 3 payment activity
     */
    private fun updateDownloadButton(isEnabled: Boolean, selectedIndex: Int) {
        if (isEnabled) {
            when (selectedIndex) {
                // For example, selectedIndex 2 sets the payment-history label.
                1 -> binding.txtDownloadExcel.text = getLocalizedString(R.string.ML_DOWNLOAD_BILLING_HISTORY_EXCEL)
                2 -> binding.txtDownloadExcel.text = getLocalizedString(R.string.ML_DOWNLOAD_PAYMENT_HISTORY_EXCEL)
                3 -> binding.txtDownloadExcel.text = getLocalizedString(R.string.ML_DOWNLOAD_PAYMENT_ACTIVITY_EXCEL)
                else -> {
                    binding.txtDownloadExcel.text = getLocalizedString(R.string.ML_DOWNLOAD_BILLING_HISTORY_EXCEL)
                }
            }
            // The same shared BillingClickHandler.billingClick is set again on every enabled call.
            binding.txtDownloadExcel.setOnClickListener(BillingClickHandler.billingClick)
        }
        binding.txtDownloadExcel.visibility = View.GONE
    }

    /**
     * Prepares ViewModels.
     */
    override fun initViewModel() {
        // ViewModelProvider(this) scopes both view models to this fragment rather than to its
        // activity or parent fragment.
        billingHistoryViewModel = ViewModelProvider(this).get(BillingHistoryViewModel::class.java)
        makePaymentViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        return FragmentBillingHistoryBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onResume() {
        super.onResume()
        // Header images are refreshed on every resume, after onCreateView has set binding.
        CcaImageUtils.showHeaderImages(binding.includeCCAHeaderImagesLayout.ccaImagesHeaderLayout,
                CcaImageUtils.getHeaderImages(1), CcaImageUtils.getHeaderOptions(), true, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key both give tab 1.
        this.defaultTab = arguments?.getInt(DEFAULT_TAB_SELECTION_KEY, 1)
                ?: 1

        // The null check keeps the existing list when the view is recreated while the same
        // fragment instance lives on.
        if (paymentActions == null) {
            paymentActions = ArrayList <MenuItem> ().apply {
                add(MenuItem("EDIT_PAYMENT", ResourceStrings.getStringRes(R.string.ML_EDIT), null))
                add(MenuItem("CANCEL_PAYMENT", ResourceStrings.getStringRes(R.string.ML_CANCEL), null))
            }
        }


        binding.run {
            // Tab changes go to BillHistoryRadioListener, which receives this fragment.
            segmentGroup.setOnCheckedChangeListener(BillHistoryRadioListener(this@BillingHistoryFragment))
            val manager = LinearLayoutManager(context)
            rcvBillingHistory?.layoutManager = manager
            rcvBillingHistory?.let {
                it.addItemDecoration(DividerDecoration(it.context))
            }
            ViewUtils.setUnderline(txtDownloadExcel)

            // The listener is attached before this check, so the starting selection reaches it
            // just like a user change.
            when (defaultTab) {
                1 -> rbBillHistory.isChecked = true
                2 -> rbPaymentHistory.isChecked = true
                3 -> rbPaymentActivity.isChecked = true
            }
            // Spaces become line breaks so multi-word labels wrap inside the segment, for example
            // "Billing History" becomes "Billing\nHistory".
            rbBillHistory.text = StringUtils.replace(ResourceStrings.getStringRes(R.string.ML_BILLING_HISTORY), " ", "\n")
            rbPaymentHistory.text = StringUtils.replace(ResourceStrings.getStringRes(R.string.ML_PAYMENT_HISTORY), " ", "\n")
            rbPaymentActivity.text = StringUtils.replace(ResourceStrings.getStringRes(R.string.ML_PAYMENT_ACTIVITY), " ", "\n")

        }
    }

    override fun buildHeader(): ToolbarData? {
        // A toolbar is built only when this fragment stands alone; inside a parent fragment it
        // returns null.
        val headerNeeded = parentFragment == null
        return if (headerNeeded) {
            buildCenterToolbar(ResourceStrings.getStringRes(R.string.ML_BILLING_HISTORY))
        } else {
            null
        }
    }

    /**
     * Reloads whichever tab is checked with the current account; when no button is checked,
     * nothing loads.
     */
    override fun onAccountChanged() {
        super.onAccountChanged()
        if (binding.rbBillHistory.isChecked) {
            loadBillHistory()
        } else if (binding.rbPaymentHistory.isChecked) {
            loadPaymentHistory()
        } else if (binding.rbPaymentActivity.isChecked) {
            loadPaymentActivity()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return for REQUEST_BILL_PANIC reloads payment activity; cancelled
        // returns and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_BILL_PANIC -> {
                    loadPaymentActivity()
                }
            }
        }
    }
}
