/*
 * Shows the current account's bank payment methods in a list, either for picking one or, when the
 * MANAGE_ACCOUNT_KEY argument is true, for managing them. onViewCreated reads the arguments, wires
 * the list and buttons, then calls loadPaymentProfiles, which finds a cached account and asks
 * PaymentViewModel for its profiles. The answer comes back through paymentProfilesLiveData, and
 * showPaymentMethods builds the adapter for the mode. In pick mode, taps return through
 * onPaymentSelected. In manage mode, an item menu sets a default, removes a method after
 * confirmation, or resets the session through the SessionHandler found in onAttach.
 */
package com.pelnelio.scm.module.payment_method.view

import app.payment.list.PaymentMethodAdapter
import app.payment.list.PaymentMethodHost
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import app.util2.SharedAccountHolder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountInfo
import app.cache.tasks.LoadLoginUsersTask
import app.click.ActionClickListener2
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.LabelMoveRunnable
import app.model2.PaymentMethod
import app.observers.ClickDispatcher2
import app.observers.DispatchingObserver2
import app.payment3.PaymentViewModel
import app.ui.click.ActionClickListener
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import session.callbacks.SessionHandler
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import app.gallery.TaggedClickListener
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import logging.ErrorLogger
import ui.menu.MenuItem
import app.misc.CursorCountMapper.getDimensionValue as getDimenSpace
import view.decoration.SpacingDecoration

class ChoosePaymentMethodFragment : BaseFragment2(), PaymentMethodAdapter.PaymentSelectionListener {

    companion object {
        /**
         * Builds the argument Bundle, not the fragment itself. FOR_UPDATE is written only when a
         * method is given, so a null method leaves just the mode flag; onViewCreated reads the
         * method back as the preselected entry.
         */
        fun newInstance(paymentMethod: PaymentMethod?, manageAccount: Boolean): Bundle {
            return Bundle().apply {
                if (paymentMethod != null) {
                    putParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethod)
                    putBoolean("com.pelnelio.scm.FOR_UPDATE", true)
                }
                putBoolean("MANAGE_ACCOUNT_KEY", manageAccount)
            }
        }
    }

    /**
     * Holds the views looked up in onCreateView; it is lateinit, so any use before onCreateView
     * throws.
     */
    private lateinit var binding: LabelMoveRunnable
    var manageAccount = false
    /**
     * Same list object that showPaymentMethods received, so in pick mode it also holds the entry
     * that method appends.
     */
    private var paymentMethods: ArrayList<PaymentMethod>? = null
    var selectedPaymentMethod: PaymentMethod? = null
    /**
     * Set only in pick mode; onPaymentSelected uses it to redraw the radio choice.
     */
    private var adapter: PaymentMethodAdapter? = null
    lateinit var paymentMethodViewModel: PaymentViewModel
    /**
     * Filled in onAttach; stays null when neither the parent fragment nor the host is a
     * SessionHandler.
     */
    var listener: SessionHandler? = null

    /**
     * Shows progress first; the matching dismiss comes from the view model streams, or from the
     * early return when no account can be found.
     */
    fun loadPaymentProfiles() {
        showProgress()
        // Cached user: the default one among the logged-in users, else the first
        if (SharedAccountHolder.cachedAccount == null) {
            var result: Any? = ArrayList<AccountInfo>()
            // A one-off single-thread executor runs the user load. shutdown() still lets the
            // submitted task finish, and get() blocks the calling thread until it does.
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                // On interruption or a failed task, result keeps the empty list set above, so no
                // default user is picked and the cache stays null.
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            @Suppress("UNCHECKED_CAST")
            val users = result as ArrayList<AccountInfo>
            var defaultUser: AccountInfo? = null
            if (users.isNotEmpty()) {
                // Example: users [A, B] with only B marked default gives B; with none marked it
                // gives A.
                defaultUser = users.firstOrNull { it.isDefaultAccount } ?: users[0]
            }
            SharedAccountHolder.cachedAccount = defaultUser
        }
        // No account at all: the progress dialog is closed and nothing is fetched.
        val mSelUserDetail = SharedAccountHolder.cachedAccount ?: run {
            dismissDialog()
            return
        }
        // The result is not returned here; it reaches showPaymentMethods through the
        // paymentProfilesLiveData observer.
        paymentMethodViewModel.fetchPaymentProfiles(mSelUserDetail.userId)
    }

    /**
     * Called on each paymentProfilesLiveData emission; every call builds a new adapter, so the
     * list is redrawn from scratch.
     */
    fun showPaymentMethods(list: ArrayList<PaymentMethod>) {
        this@ChoosePaymentMethodFragment.paymentMethods = list

        // In manage mode the local adapter is a PaymentMethodHost and the adapter field is left
        // unchanged; only the pick-mode branch stores into it.
        val adapter = if (manageAccount) {
            val items = arrayListOf(
                MenuItem(
                    "SET_AS_DEFAULT_MENU_ID",
                    SessionUtils.getStringRes(R.string.ML_SET_AS_DEFAULT),
                    null
                ),
                MenuItem(
                    "REMOVE_ACCOUNT_MENU_ID",
                    SessionUtils.getStringRes(R.string.ML_REMOVE),
                    null
                )
            )
            PaymentMethodHost(
                items = list,
                menuItems = items,
                listener = object : PaymentMethodHost.PaymentMethodCallback {
                    override fun onAction(itemId: Int, paymentMethod: PaymentMethod) {
                        // Branches on the numeric ids 1, 2 and 3, not on the string ids given to
                        // the MenuItems above.
                        when (itemId) {
                            1 -> { // SET_AS_DEFAULT
                                showProgress()
                                // Same account lookup as in loadPaymentProfiles, run again in case
                                // the cache was cleared since.
                                if (SharedAccountHolder.cachedAccount == null) {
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
                                    @Suppress("UNCHECKED_CAST")
                                    val users = result as ArrayList<AccountInfo>
                                    var defaultUser: AccountInfo? = null
                                    if (users.isNotEmpty()) {
                                        defaultUser = users.firstOrNull { it.isDefaultAccount } ?: users[0]
                                    }
                                    SharedAccountHolder.cachedAccount = defaultUser
                                }
                                val selectedUserAccount = SharedAccountHolder.cachedAccount!!
                                // The request goes out with the cached user's id and account
                                // number plus the method's bank and profile ids; the reply comes
                                // back through the events observer.
                                paymentMethodViewModel.setDefaultPayment(
                                    selectedUserAccount.userId,
                                    selectedUserAccount.accountNumber,
                                    paymentMethod.bankId,
                                    paymentMethod.paymentProfileId
                                )
                            }
                            2 -> { // REMOVE
                                val title =
                                    SessionUtils.getStringRes(R.string.ML_DELETE_BANK_ACCOUNT)
                                        .replace(
                                            "[BANK_ACCOUNT]",
                                            paymentMethod.getDisplayName(false)
                                        )
                                val message =
                                    SessionUtils.getStringRes(R.string.ML_SURE_TO_REMOVE_BANK_ACCOUNT)
                                var finalMsg = title
                                // The wording changes only when the default method is removed
                                // while another entry remains. With one entry, the plain title is
                                // used.
                                if (paymentMethod.isDefault && (this@ChoosePaymentMethodFragment.paymentMethods?.size
                                        ?: 0) > 1
                                ) {
                                    // Names the first list entry other than the removed method as
                                    // the new default.
                                    val newDefaultAccount = this@ChoosePaymentMethodFragment.paymentMethods!!.first { it !== paymentMethod }
                                    // Both placeholders are filled: the removed method's name is
                                    // shown without the flag passed as true, and the new default's
                                    // name with it.
                                    finalMsg =
                                        SessionUtils.getStringRes(R.string.ML_DELETE_DEFAULT_BANK_ACCOUNT)
                                            .replace(
                                                "[defaultBankAccount]",
                                                paymentMethod.getDisplayName(false)
                                            )
                                            .replace(
                                                "[newDefaultAccount]",
                                                newDefaultAccount.getDisplayName(true)
                                            )
                                }
                                // Once the fragment is detached, no dialog is shown.
                                val activity = activity ?: return
                                ScmAlertDialog.showDialog(
                                    title = finalMsg,
                                    activity = activity,
                                    message = message,
                                    positiveText = SessionUtils.getStringRes(R.string.ML_REMOVE),
                                    positiveListener = TaggedClickListener(
                                        this@ChoosePaymentMethodFragment,
                                        paymentMethod,
                                        6
                                    ),
                                    negativeText = SessionUtils.getStringRes(R.string.ML_CANCEL)
                                )
                            }
                            3 -> {
                                listener?.onSessionReset()
                            }
                        }
                    }
                }
            )
        } else {
            // This appends to the list the caller passed in, so the observed data and
            // paymentMethods both gain one entry, made from two empty strings with sortOrder 2.
            list += PaymentMethod("", "").apply { sortOrder = 2 }
            PaymentMethodAdapter(
                context = binding.rcvPaymentMethod.context,
                items = list,
                selectedMethod = selectedPaymentMethod,
                selectionListener = this@ChoosePaymentMethodFragment,
                radioMode = !manageAccount,
                addAccountListener = object : PaymentMethodAdapter.SelectionCallback {
                    override fun onAddAccount() {
                        listener?.onSessionReset()
                    }
                }
            ).also { this@ChoosePaymentMethodFragment.adapter = it }
        }
        // Refers to the local adapter built above, not the field, so both modes end up attached to
        // the list.
        binding.rcvPaymentMethod.adapter = adapter
    }

    override fun observeViewModel() {

        paymentMethodViewModel.paymentProfilesLiveData.observe(this) {
            showPaymentMethods(it)
        }

        // Any message only closes the progress dialog; its content is not shown here.
        paymentMethodViewModel.messages.observe(this) {
            dismissDialog()
        }

        // Set-as-default and remove answers: the server's message, then the list again.
        paymentMethodViewModel.events.observe(this, DispatchingObserver2(this, 9))

        paymentMethodViewModel.loadingLiveData.observe(this) {
            if (it) {
                showProgress()
            } else {
                dismissDialog()
            }
        }
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the view model and its live data last as long as this
        // fragment does.
        paymentMethodViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewInflate: View =
            inflater.inflate(R.layout.fragment_choose_payment_method, container, false)
        // Each view is looked up by hand; a missing id fails at once with a NullPointerException
        // naming the resource.
        val btnAddNewPaymentMethod: SCMTextView = viewInflate.findViewById<SCMTextView>(
            R.id.btnAddNewPaymentMethod
        ) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                viewInflate.getResources().getResourceName(
                    R.id.btnAddNewPaymentMethod
                )
            )
        )
        val btnContinue: SCMButton = viewInflate.findViewById<SCMButton>(
            R.id.btnContinue
        ) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                viewInflate.getResources().getResourceName(
                    R.id.btnContinue
                )
            )
        )
        val btnManagePaymentMethod: SCMTextView = viewInflate.findViewById<SCMTextView>(
            R.id.btnManagePaymentMethod
        ) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                viewInflate.getResources().getResourceName(
                    R.id.btnManagePaymentMethod
                )
            )
        )
        val llBottomView: LinearLayout = viewInflate.findViewById<LinearLayout>(
            R.id.llBottomView
        ) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                viewInflate.getResources().getResourceName(
                    R.id.llBottomView
                )
            )
        )
        val paymentMethodContainer: ScrollView = viewInflate.findViewById<ScrollView>(
            R.id.paymentMethodContainer
        ) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                viewInflate.getResources().getResourceName(
                    R.id.paymentMethodContainer
                )
            )
        )
        val rcvPaymentMethod: RecyclerView = viewInflate.findViewById<RecyclerView>(
            R.id.rcvPaymentMethod
        ) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                viewInflate.getResources().getResourceName(
                    R.id.rcvPaymentMethod
                )
            )
        )
        // The layout root must be a CoordinatorLayout, otherwise this cast throws.
        val coordinatorLayout: CoordinatorLayout = viewInflate as CoordinatorLayout
        binding = LabelMoveRunnable(
            coordinatorLayout,
            btnAddNewPaymentMethod,
            btnContinue,
            btnManagePaymentMethod,
            llBottomView,
            paymentMethodContainer,
            rcvPaymentMethod
        )
        return coordinatorLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mode must be read before loadPaymentProfiles, because the showPaymentMethods call
        // that follows reads manageAccount.
        this.manageAccount = arguments?.getBoolean("MANAGE_ACCOUNT_KEY", false) ?: false
        this.selectedPaymentMethod =
            arguments?.getParcelable<PaymentMethod>("com.pelnelio.scm.PAYMENT_METHOD_DATA")
        val linearLayoutManager = LinearLayoutManager(this.context)
        binding.rcvPaymentMethod.layoutManager = linearLayoutManager
        // The dimension is cut to whole pixels for the spacing between rows.
        val dimenSpace = getDimenSpace(R.dimen.margin_16dp)
        val decoration = SpacingDecoration(dimenSpace.toInt())
        binding.rcvPaymentMethod.addItemDecoration(decoration)
        binding.btnContinue.setOnClickListener(
            ActionClickListener(
                this,
                11
            )
        )
        binding.btnAddNewPaymentMethod.setOnClickListener(
            ActionClickListener2(
                this,
                12
            )
        )
        binding.btnManagePaymentMethod.setOnClickListener(
            ClickDispatcher2(
                this,
                13
            )
        )
        // Hidden in both modes; the bottom button's text is what changes per mode.
        binding.btnAddNewPaymentMethod.visibility = View.GONE
        if (manageAccount) {
            binding.btnContinue.text = getLocalizedString(R.string.ML_ADD_BANK_ACCOUNT)
        } else {
            binding.btnContinue.text = getLocalizedString(R.string.ML_SELECT)
        }
        loadPaymentProfiles()
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(
            getLocalizedString(
                if (this.manageAccount) R.string.ML_BANK_ACCOUNTS
                else R.string.ML_CHOOSE_A_BANK_ACCOUNT
            )
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parentFragment = parentFragment
        // The parent fragment wins over the host. If neither is a SessionHandler, the return
        // leaves listener as it was.
        listener = when {
            parentFragment is SessionHandler -> parentFragment
            context is SessionHandler -> context
            else -> return
        }
    }

    override fun onPaymentSelected(paymentMethod: PaymentMethod) {
        if (!manageAccount) {
            selectedPaymentMethod = paymentMethod
            // The whole list is redrawn so that the old radio choice clears and the new one shows.
            adapter?.selectedMethod = paymentMethod
            adapter?.notifyDataSetChanged()
        }
    }
}
