/*
 * Drives the first step of paying a bill: the user picks an amount, a stored bank account and a
 * date, and the fragment fills those three rows from loaded account data. onCreateView binds the
 * layout. onViewCreated reads the arguments, looks up the row views, attaches click listeners and
 * calls fetchPaymentData. fetchPaymentData either reuses data already held in accountInfo,
 * paymentHistory and paymentMethods, or requests the balance, last payment history and payment
 * profiles through the view model's repository. updatePaymentDetails then shows notices, enables
 * or disables the primary button and fills each row, keeping any value already chosen; the dialog
 * callbacks and onActivityResult later overwrite a choice and refresh its row text.
 */
package app.observers

import app.account.AccountInfo
import app.ui.actions.ViewClickListener as PayNowClickListener
import app.network2.ClickDispatcher as PrimaryButtonClickListener
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import app.ui.click.ClickDispatcher as AmountRowClickListener
import app.click.BaseFragment2
import app.click.GuardedClickListener as CardPaymentClickListener
import app.click.DispatchClickListener as NeedMoreTimeClickListener
import app.click.ClickDispatcher as PaymentusRowClickListener
import app.click.ActivityClickListener as SecondaryButtonClickListener
import app.click.ToolbarData
import app.click.ClickDispatcher2 as WantToPayIconClickListener
import app.billing3.AccountBalance
import app.billing3.LastPaymentHistoryData as ItemModel
import app.payment.AccountBalance as BillingAccountBalance
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.billing.view.PayBillFragment
import com.pelnelio.sdgeemr.R
import app.callback.ActionHandler
import navigation.DataProvider
import app.callback.PageTitleProvider
import app.currency.CurrencyFormatter
import app.layout.binding.FormScrollBinding
import dates.DateFormatting
import app.ui.click.DispatchingClickListener as BankAccountRowClickListener
import app.ui.click.ClickListener as DateRowClickListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import app.network2.ClickDispatcher as ContinueClickListener
import app.click.GuardedClickListener as MoreWaysClickListener
import app.observers.ClickDispatcher2 as ReloadClickListener
import logging.ErrorLogger
import org.json.JSONObject
import app.payment2.PaymentViewModel
import app.billing6.BillingContext
import app.model2.PaymentMethod
import app.cache.PreferenceStore
import app.cache.tasks.LoadLoginUsersTask
import app.util2.SessionUtils
import app.util2.ScmAlertDialog
import app.util2.hasText
import app.util2.setHighlightForeground
import app.util2.setUnderline
import app.util2.parseDoubleOrDefault as toDoubleOrDefault
import app.observers.ChangeDispatcher as PaymentProfilesObserver
import app.observers.DispatchingObserver2 as AccountBalanceObserver
import app.observers.LiveDataObserver as PaymentusTokenObserver
import app.observers.ChangeObserver2 as LoadingObserver
import app.observers.ClickHandler2 as PaymentusClickListener

/**
 * Acts as the listener for the amount and date dialogs and their dismissals, so those dialogs
 * write into the same selection fields that updatePaymentDetails fills. In payment-detail mode,
 * turned on by an argument, the amount, account and date come from paymentActivityData instead of
 * the account defaults.
 */
class PayBillStepOneFragment : BaseFragment2(), PageTitleProvider, DataProvider, PaymentAmountDialogFragment.PaymentAmountListener, PaymentDateDialogFragment.PaymentDateListener, PaymentAmountDialogFragment.OnDialogDismissListener, PaymentDateDialogFragment.OnDialogDismissListener {
    var presenter: ActionHandler? = null
    /** The need-more-time link's click handling (the same listener the link gets), for other controls that forward to it. */
    val needMoreTimeListener: View.OnClickListener get() = NeedMoreTimeClickListener(this, 5)
    var paymentData: BillingAccountBalance? = null
    var paymentDate: Date? = null
    var paymentAmountLabel: TextView? = null
    var paymentAmountValue: TextView? = null
    /** The amount row's value text, as the amount dialog dispatcher reads it. */
    val amountValue: TextView?
        get() = paymentAmountValue
    var bankAccountLabel: TextView? = null
    var bankAccountValue: TextView? = null
    var paymentDateLabel: TextView? = null
    var paymentDateValue: TextView? = null
    /**
     * Readiness flags: fetchPaymentData reuses held data, and updatePaymentDetails does any work,
     * only when all three are true; fetchPaymentData clears all three before it issues new
     * requests.
     */
    var isReady = false
    var isLoaded = false
    var isViewReady = false
    var accountInfo: AccountBalance? = null
    var paymentHistory: ArrayList<ItemModel>? = null
    var paymentMethods: ArrayList<PaymentMethod>? = null
    var amountType = 2
    /**
     * Null means no amount has been chosen yet. updatePaymentDetails derives one only while it is
     * null, so a value set through onAmountSelected survives later refreshes.
     */
    var amountDue: Double? = null
    @set:JvmName("assignSelectedPaymentMethod")
    var selectedPaymentMethod: PaymentMethod? = null
    var paymentActivityData: BillingContext? = null
    var isPaymentDetail = false
    /** The step of the pay-with-digital-wallet confirmation; its cancel sets it back to 0. */
    var step = 0

    lateinit var binding: FormScrollBinding
    lateinit var makePaymentViewModel: PaymentViewModel
    /**
     * Taken from the PAYMENT_AMOUNT_KEY argument in onViewCreated and used only to pick the
     * initial amount.
     */
    var paymentAmount: String? = null

    /**
     * Does nothing unless all three readiness flags are true. With isFromAPI true and outside
     * detail mode it shows each history message and at most one alert. It then sets the primary
     * button, picks defaults for any unset account, amount and date, and pushes all three to the
     * rows through the same callbacks the dialogs use.
     */
    fun updatePaymentDetails(accountBalance: AccountBalance?, paymentActivity: ArrayList<ItemModel>?, paymentProfiles: ArrayList<PaymentMethod>?, isFromAPI: Boolean) {
        if (isReady && isLoaded && isViewReady) {
            dismissDialog()

            if (isFromAPI && !isPaymentDetail) {
                paymentActivity?.let {
                    for (paymentHistoryItem in it) {
                        // One message is shown per history item, in list order.
                        showMessage(paymentHistoryItem.message)
                    }
                }

                val activity = activity

                // Only the first non-empty message in this order is shown: error, warning, payment
                // restriction, account restriction, alert, blocking. For example, a balance with
                // both a warning and a blocking message shows only the warning. The primary button
                // set below is still disabled by the blocking text, and it is also disabled
                // whenever accountBalance is null.
                accountBalance?.let {
                    var message = ""
                    if (it.errorMessage.hasText()) {
                        message=it.errorMessage
                    } else if (it.warningMessage.hasText()) {
                        message=it.warningMessage
                    } else if (it.paymentRestrictionMessage.hasText()) {
                        message=it.paymentRestrictionMessage
                    } else if (it.accountRestrictionMessage.hasText()) {
                        message=it.accountRestrictionMessage
                    } else if (it.alertMessage.hasText()) {
                        message=it.alertMessage
                    } else if (it.blockingMessage.hasText()) {
                        message=it.blockingMessage
                    }

                    // The builder needs a host activity; while the fragment is detached, activity
                    // is null and the alert is skipped. The OK button has no listener, and with
                    // cancel turned off it is the only way to close the alert.
                    if (message.hasText() && activity != null) {
                        val builder = ScmAlertDialog.Builder(
                            activity
                        )
                        builder.setTitle(
                            SessionUtils.getStringRes(R.string.ML_MESSAGE),
                            false
                        )
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton(
                            SessionUtils.getStringRes(
                                R.string.ML_OK
                            ), null
                        )
                        builder.build().show()
                    }
                }
            }

            (binding.includeLayoutBottomButton.btnPrimary as SCMButton).isEnabled = accountBalance?.let { balance ->
                    !balance.errorMessage.hasText() &&
                            !balance.paymentRestrictionMessage.hasText() &&
                            !balance.accountRestrictionMessage.hasText() &&
                            !balance.blockingMessage.hasText()
                } ?: false


            // Runs only once profiles are loaded and nothing is selected yet. In detail mode it
            // takes the first profile whose bankId equals paymentActivityData.bankAccountId,
            // ignoring case; otherwise it takes the first profile marked default. If none matches,
            // the selection stays null and the bank account row keeps its old text.
            if (paymentProfiles != null && selectedPaymentMethod == null) {
                if(isPaymentDetail && paymentActivityData!=null)
                {

                    for (paymentMethod in paymentProfiles) {
                        if (paymentMethod.bankId.equals(
                                paymentActivityData!!.bankAccountId,
                                true )
                                )
                        {
                            selectedPaymentMethod = paymentMethod
                            break
                        }
                    }

                }
                else {
                    for (paymentMethod in paymentProfiles) {
                        if (paymentMethod.isDefault) {
                            selectedPaymentMethod = paymentMethod
                            break
                        }
                    }
                }
            }

            // Amount type 2 is the amount due, 3 is another amount
            if (amountDue == null) {
                // Detail mode always uses the stored payment's amount as type 3, which
                // onAmountSelected shows without the other-amount label.
                if (isPaymentDetail && paymentActivityData != null) {
                    amountType = 3
                    amountDue = CurrencyFormatter.stripNonNumeric(paymentActivityData!!.amount).toDoubleOrDefault()
                }
                else {
                    // Without a passed amount, the balance's amount due is used; when the balance
                    // is null, nothing is set. A passed amount that parses above zero, say 45.0,
                    // becomes type 2 with that value. One that parses to zero or below becomes
                    // type 3 with 0.0.
                    if (!paymentAmount.hasText()) {
                        if(accountBalance!=null)
                        {
                            amountType = 2
                            amountDue = CurrencyFormatter.stripNonNumeric(accountBalance.amountDue).toDoubleOrDefault()
                        }

                    } else if (CurrencyFormatter.stripNonNumeric(paymentAmount!!).toDoubleOrDefault() > 0) {
                        amountType = 2
                        amountDue = CurrencyFormatter.stripNonNumeric(paymentAmount!!).toDoubleOrDefault()
                    } else {
                        amountType = 3
                        amountDue = 0.0
                    }

                }
            }

            if (paymentDate == null) {
                val calendar: Calendar
                calendar = if (isPaymentDetail && paymentActivityData != null) {
                    Calendar.getInstance().apply {
                        // The stored execution date is parsed with the pattern
                        // yyyy-MM-dd'T'HH:mm:ss in the default locale, and a null parse result
                        // falls back to the current time. Outside detail mode the date defaults to
                        // now.
                        time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(paymentActivityData!!.executionDate) ?: Date()
                    }
                } else {
                    Calendar.getInstance()
                }


                paymentDate = calendar.time
            }

            // Each of these calls both stores its value and rewrites its row, so after every pass
            // the rows show what the fields hold.
            onAmountSelected(amountDue!!, amountType)
            setSelectedPaymentMethod(selectedPaymentMethod)
            onDateSelected(paymentDate)
        }
    }

    fun createPaymentInteraction(step:Int) {
        // Passes the fixed labels Make Payment and Postlogin together with the given step to the
        // view model.
        makePaymentViewModel.createPaymentusInteraction("Make Payment", "Postlogin", step)
    }

    fun fetchPaymentData() {
        // When held data is reused, it goes through with isFromAPI false, so no history messages
        // or alerts are shown again.
        if (isReady && isLoaded && isViewReady) {
            updatePaymentDetails(
                accountInfo,
                paymentHistory,
                paymentMethods,
                false
            )
        } else {
            // Clearing the flags keeps updatePaymentDetails from acting on stale or partial data
            // until they are set again.
            isReady = false
            isLoaded = false
            isViewReady = false

            showProgress()
            showProgress()
            val balanceAccount = try { defaultAccount() } catch (e: Exception) { ErrorLogger.log(e); dismissDialog(); return }
            // The three requests carry distinct tags. historyAccount and profilesAccount come from
            // the cache that the first defaultAccount call filled, so all three requests use the
            // same account.
            makePaymentViewModel.repository.getAccountBalance(
                "GET_ACCOUNT_BALANCE_TAG",
                balanceAccount.userId,
                balanceAccount.accountNumber,
                balanceAccount.bpNumber,
                balanceAccount.utilityAccountNumber,
                0
            )
            showProgress()
            val historyAccount = defaultAccount()
            makePaymentViewModel.repository.getLastPaymentHistory(
                "GET_LAST_PAYMENT_HISTORY_TAG",
                historyAccount.userId,
                historyAccount.accountNumber,
                historyAccount.bpNumber,
                historyAccount.utilityAccountNumber
            )
            showProgress()
            val profilesAccount = defaultAccount()
            makePaymentViewModel.repository.getPaymentProfiles("GET_PAYMENT_PROFILES_TAG", profilesAccount.userId)
        }
    }

    // Loads the stored accounts once and keeps the default one, or else the first one
    private fun defaultAccount(): AccountInfo {
        // Caches the chosen account in SharedAccountHolder.cachedAccount, so the stored account list is read at most once per
        // process. A later call skips the load even if the stored accounts have changed.
        if (SharedAccountHolder.cachedAccount == null) {
            var result: Any = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
            // LoadLoginUsersTask runs on a fresh single-thread executor. Calling shutdown right
            // after submit lets that task finish and then releases the thread.
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                // get blocks the calling thread until the load ends. On interruption or a failed
                // task, result keeps the empty list, so no account is chosen.
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            @Suppress("UNCHECKED_CAST")
            val list = result as ArrayList<AccountInfo>
            var account: AccountInfo? = null
            if (list.isNotEmpty()) {
                // Example: stored accounts A, B (default), C give B; accounts A and C with no
                // default give A.
                account = list.firstOrNull { it.isDefaultAccount } ?: list[0]
            }
            SharedAccountHolder.cachedAccount = account
        }
        // When no accounts are stored, SharedAccountHolder.cachedAccount stays null and this throws. onViewCreated wraps its own
        // call in try/catch, and fetchPaymentData catches its first call.
        return SharedAccountHolder.cachedAccount!!
    }

    override fun observeViewModel() {
        // Each observer is bound to this fragment's lifecycle, so LiveData delivers values only
        // while the fragment is started and drops the observers once it is destroyed.
        makePaymentViewModel.paymentProfiles.observe(this, PaymentProfilesObserver(this, 2))
        makePaymentViewModel.lastPaymentHistory.observe(this, LastPaymentHistoryObserver(this, 2))
        makePaymentViewModel.accountBalance.observe(this, AccountBalanceObserver(this, 2))
        makePaymentViewModel.paymentusToken.observe(this, PaymentusTokenObserver(this, 2))
        makePaymentViewModel.messages.observe(this, LoadingObserver(this, 1))
    }

    /**
     * Stores the type and amount, then rewrites the amount row. For example, 120.5 with type 2
     * shows formatAmount("120.5", 2) followed by the localized amount-due label in parentheses.
     * Type 3 adds the other-amount label, except in detail mode; any other type shows the bare
     * amount.
     */
    override fun onAmountSelected(amount: Double, amountType: Int) {
        this.amountType = amountType
        amountDue = amount
        // The !! requires onViewCreated to have looked up the row views before any amount is set.
        paymentAmountValue!!.text = when (amountType) {
            3 -> if (isPaymentDetail)
                CurrencyFormatter.formatAmount(
                    amount.toString(),
                    2
                )
            else
                (CurrencyFormatter.formatAmount(
                    amount.toString(),
                    2
                )
                        + " ("
                        + SessionUtils.getStringRes(
                    R.string.ML_OTHER_AMOUNT
                )
                        + ")")

            2 -> (CurrencyFormatter.formatAmount(
                amount.toString(),
                2
            )
                    + " ("
                    + SessionUtils.getStringRes(
                R.string.ML_AMOUNT_DUE
            )
                    + ")")

            else -> CurrencyFormatter.formatAmount(
                amount.toString(),
                2
            )

        }
    }

    /**
     * A null date clears paymentDate but leaves the row text unchanged. A non-null date is shown
     * as MMM dd, yyyy in the default locale; if formatting throws, DateFormatting.fallbackFormat
     * receives the exception and the date.
     */
    override fun onDateSelected(date: Date?) {
        paymentDate = date
        when {
            date != null -> {
                val formattedDate: String = try {
                    SimpleDateFormat(
                        "MMM dd, yyyy",
                        Locale.getDefault()
                    ).format(date)

                } catch (e: Exception) {
                    DateFormatting.fallbackFormat(e, date)
                }

                paymentDateValue!!.text = formattedDate
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_pay_bill_step_one,container,false)
        // binding is lateinit and set only here, so any use of it before onCreateView throws.
        binding = FormScrollBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // IS_FOR_PAYMENT_DETAIL_KEY turns on detail mode. PAYMENT_ACTIVITY_DATA_KEY, when
        // non-empty, is parsed as JSON into a BillingContext; a string that is not a JSON object
        // makes the JSONObject constructor throw. With no payment data, updatePaymentDetails uses
        // the account defaults even in detail mode. The amount argument is read either way.
        arguments?.let {
            if (arguments!=null && it.getBoolean("IS_FOR_PAYMENT_DETAIL_KEY")) {
                isPaymentDetail = true
                paymentActivityData =
                    if (arguments?.getString("PAYMENT_ACTIVITY_DATA_KEY").hasText()) {
                        BillingContext.deserialize(
                            JSONObject(
                                requireArguments().getString(
                                    "PAYMENT_ACTIVITY_DATA_KEY"
                                )!!
                            )
                        )
                    }
                    else
                        null

            }

            paymentAmount=it.getString("PAYMENT_AMOUNT_KEY")
        }

        // Each row holds the same lblTitle and tvSubTitle ids, so every lookup starts from that
        // row's root. These fields must be set before fetchPaymentData, because the selection
        // setters write to them with !!.
        paymentAmountLabel = binding.clPaymentAmount.root.findViewById(R.id.lblTitle)
        paymentAmountValue = binding.clPaymentAmount.root.findViewById(R.id.tvSubTitle)
        bankAccountLabel = binding.clBankAccount.root.findViewById(R.id.lblTitle)
        bankAccountValue =  binding.clBankAccount.root.findViewById(R.id.tvSubTitle)
        paymentDateLabel = binding.clPaymentDate.root.findViewById(R.id.lblTitle)
        paymentDateValue =  binding.clPaymentDate.root.findViewById(R.id.tvSubTitle)

        paymentAmountLabel!!.text = getLocalizedString(R.string.ML_PAYMENT_AMOUNT)
        bankAccountLabel!!.text = getLocalizedString(R.string.ML_BANK_ACCOUNT)
        paymentDateLabel!!.text = getLocalizedString(R.string.ML_PAYMENT_DATE)
        binding.clPaymentAmount.root.setHighlightForeground()
        binding.clBankAccount.root.setHighlightForeground()
        binding.clPaymentDate.root.setHighlightForeground()


        binding.txtWantToPayWithCreditDebitCard.setUnderline()
        binding.txtNeedMoreTime.setUnderline()
        binding.txtWantToPayWithPaymentus.setUnderline()

        // Detail mode hides the two alternative payment links.
        if (isPaymentDetail) {
            binding.llWantToPayWithPaymentus.visibility = View.GONE
            binding.llPayWithCreditOrDebitCard.visibility = View.GONE
        }
        (binding.includeLayoutBottomButton.btnPrimary as SCMButton).text = SessionUtils.getStringRes(R.string.ML_CONTINUE)
        binding.includeMoreWaysToPay.txtPayNow.text = SessionUtils.getStringRes(R.string.ML_MORE_WAYS_TO_PAY)
        binding.includeMoreWaysToPay.rlLayoutPayNow.setHighlightForeground()

        (binding.includeLayoutBottomButton.btnPrimary as SCMButton).setOnClickListener(PrimaryButtonClickListener(this, 3))
        binding.includeLayoutBottomButton.btnSecondary.setOnClickListener(SecondaryButtonClickListener(this, 4))
        binding.clPaymentAmount.root.setOnClickListener(AmountRowClickListener(this, 2))
        binding.clBankAccount.root.setOnClickListener(BankAccountRowClickListener(this, 6))
        binding.clPaymentDate.root.setOnClickListener(DateRowClickListener(this, 3))
        binding.txtWantToPayWithCreditDebitCard.setOnClickListener(CardPaymentClickListener(this, 2))
        binding.txtWantToPayWithPaymentus.setOnClickListener(PaymentusClickListener(this, 0))
        binding.txtNeedMoreTime.setOnClickListener(NeedMoreTimeClickListener(this, 5))
        binding.rlWantToPayWithPaymentus.setOnClickListener(PaymentusRowClickListener(this, 4))
        binding.wantToPayIcMore.setOnClickListener(WantToPayIconClickListener(this, 4))
        binding.includeMoreWaysToPay.rlLayoutPayNow.setOnClickListener(PayNowClickListener(this, 3))
        // Runs only after the labels and listeners are in place. The account number line below
        // reuses the account that this call has cached.
        fetchPaymentData()
        try {
            binding.txtPaymentAccountNumber.text =  getLocalizedString(
                R.string.ML_ACCOUNT
            ) + ": " + defaultAccount().utilityAccountNumber
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun getData(): Any? {
        return paymentData
    }

    override fun setData(data: Any?) {
        // Accepts null. A non-null value of any other type throws ClassCastException.
        paymentData = data as BillingAccountBalance?
    }

    override fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so it is not shared with
        // the parent. makePaymentViewModel is lateinit, so fetchPaymentData and observeViewModel
        // throw if they run before this.
        makePaymentViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
    }

    /**
     * These are built once per fragment instance, unlike needMoreTimeListener, whose getter builds
     * a new listener on every read.
     */
    val reloadListener: View.OnClickListener = ReloadClickListener(this, 1)
    val continueListener: View.OnClickListener = ContinueClickListener(this, 3)
    val moreWaysListener: View.OnClickListener = MoreWaysClickListener(this, 2)

    /**
     * Forwards only when the parent fragment is a PayBillFragment; otherwise the dismissal is
     * ignored.
     */
    override fun onDialogDismissed(di: DialogInterface) {
        val parent = parentFragment
        if (parent != null && parent is PayBillFragment) {
            parent.onStepDialogDismissed()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // presenter stays null until attach, so navigator returns null before then.
        presenter = (getChangePageCallback())
    }

    /**
     * This step supplies no ToolbarData.
     */
    override fun buildHeader(): ToolbarData? {
        return null
    }

    /**
     * Does the same forwarding as onDialogDismissed, for the second dismiss listener interface.
     */
    override fun onDialogDismissed2(di: DialogInterface) {
        val parent = parentFragment
        if (parent != null && parent is PayBillFragment) {
            parent.onStepDialogDismissed()
        }
    }

    /** Moves the pay-with-digital-wallet confirmation to that step (1 once the Paymentus link is requested). */
    fun showStep(step: Int) {
        this.step = step
    }

    /** Selects the stored bank account at that position of the loaded profiles (none when absent). */
    fun setSelectedOption(option: Int) = setSelectedPaymentMethod(paymentMethods?.getOrNull(option))

    /** The pay-bill flow host, as the Cancel button closes it; null while no host is attached. */
    val navigator: StepNavigator?
        get() = presenter?.let { StepNavigator(it) }

    /** Closes the pay-bill flow through its host's back step. */
    class StepNavigator(private val host: ActionHandler) {
        /**
         * Each read of navigator creates a new StepNavigator around the current presenter.
         */
        fun close() = host.onBack()
    }

    /**
     * Stores the value even when it is null, but updates the text only for a non-null method, so
     * clearing the choice leaves the last name on screen. A default method gets the localized
     * default label appended in parentheses.
     */
    fun setSelectedPaymentMethod(paymentMethod: PaymentMethod?) {
        selectedPaymentMethod = paymentMethod
        if (paymentMethod != null) {
            bankAccountValue!!.text =
                    when {
                        paymentMethod.isDefault -> {
                            paymentMethod.getDisplayName(false) + " (" + getLocalizedString(R.string.ML_DEFAULT) + ")"
                        }
                        else -> {
                            paymentMethod.getDisplayName(false)
                        }
                    }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to request code 1001 with RESULT_OK. Missing extras or a missing key give
        // null, which clears the selection while the row keeps its old text.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setSelectedPaymentMethod(data?.extras?.getParcelable<PaymentMethod>("com.pelnelio.scm.PAYMENT_METHOD_DATA"))
        }
    }

    override fun getPageTitle(): String {
        // The title depends on the stored login preference: the localized payment-detail string
        // when it is true, otherwise fixed English text.
        if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            return getLocalizedString(R.string.ML_PAYMENT_DETAIL)
        }
        return "Account Details"
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
