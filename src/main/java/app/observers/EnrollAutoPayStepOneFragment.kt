/*
 * First step of an auto-pay enrollment form, where the user picks a bank account and one of six
 * payment-date options. Arguments supply existing auto-pay data and, optionally, an account
 * balance as JSON. onViewCreated builds the date options before matching the argument's date id
 * against them, then binds the two selection rows and refreshes their texts through
 * updateSelectionViews. When the current method has no profile id, fetchPaymentProfiles loads the
 * stored login accounts once, caches one in SharedAccountHolder and asks the view model's
 * repository for profiles. Results and errors come back through the observers registered in
 * observeViewModel, and setData can replace the data later and reselect the date.
 */
package app.observers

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
import app.account.AccountInfo
import autopay.PaymentAccount as AutoPayData
import app.billing3.AccountBalance
import app.cache.tasks.LoadLoginUsersTask
import app.callback.ActionHandler
import navigation.DataProvider
import app.callback.PageTitleProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.ScrollFormBinding
import app.listeners.DispatchingClickListener
import logging.ErrorLogger
import app.model2.PaymentMethod
import app.payment2.AutoPayViewModel
import app.selection.ItemSelectListener
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.selection.TextOptionItem
import app.ui.click.ActionClickListener2
import app.ui.click.ClickDispatcher2
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity
import com.pelnelio.sdgeemr.R
import org.json.JSONObject
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.observers.ChangeObserver as ErrorObserver
import app.observers.ChangeObserver2 as DataObserver
import app.observers.ClickDispatcher2 as ButtonClickHandler

class EnrollAutoPayStepOneFragment : BaseFragment2(), PageTitleProvider, DataProvider,
    ItemSelectionDialogFragment.OnItemSelectionDialogDismissListener {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ScrollFormBinding
    /**
     * Assigned only in initViewModel; observeViewModel and fetchPaymentProfiles need that to have
     * run first.
     */
    lateinit var viewModel: AutoPayViewModel

    var host: ActionHandler? = null
    var autoPayData: AutoPayData? = null
    var accountBalance: AccountBalance? = null
    var paymentMethod: PaymentMethod? = null

    /**
     * Refilled with six options, ids "0" to "5", on each onViewCreated; it is cleared first so a
     * recreated view does not double the list.
     */
    val dateOptions: ArrayList<ListItem> = ArrayList()
    /**
     * Renames the JVM setter so it does not clash with the setSelectedDate method below, which
     * takes the same parameter type on the JVM and also updates the subtitle.
     */
    @set:JvmName("assignSelectedDate")
    var selectedDate: ListItem? = null


    /**
     * Nullable row views and labels, looked up in onViewCreated; updates made before the view
     * exists are skipped.
     */
    var bankAccountView:View?=null
    var bankTitleLabel:TextView?=null
    var bankSubtitle:TextView?=null
    var paymentDateView:View?=null
    var paymentDateTitle:TextView?=null
    var paymentDateSubtitle:TextView?=null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = getChangePageCallback()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_enroll_auto_pay_step_one, container, false)
        binding = ScrollFormBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The options must exist before paymentDateId is matched below, and updateSelectionViews
        // reads index 0 of them.
        dateOptions.clear()
        dateOptions.addAll(buildPaymentDateOptions())

        autoPayData = getArguments()?.getParcelable<AutoPayData>("com.pelnelio.scm.AUTOPAY_DATA")
        // Without arguments data, selectedDate and paymentMethod keep their values, and
        // updateSelectionViews later picks the default date.
        autoPayData?.let { data ->

            // The last matching option wins
            for (option in dateOptions) {
                if (option.optionId == data.paymentDateId) {
                    selectedDate = option
                }
            }

            paymentMethod = data.paymentMethod
        }

        // The balance is parsed only when the argument has text; a malformed JSON string throws
        // JSONException here.
        accountBalance =
            if (ViewUtils.hasText(getArguments()?.getString("ACCOUNT_BALANCE_DATA_KEY"))
            ) AccountBalance.fromJson(
                JSONObject(
                    requireArguments().getString("ACCOUNT_BALANCE_DATA_KEY")!!
                )
            ) else null

        // Both rows use the same layout, so the ids lblTitle and tvSubTitle give each row its own
        // title and subtitle.
        bankAccountView = binding.secondHolder.root
        bankTitleLabel = bankAccountView?.findViewById<TextView>(R.id.lblTitle)
        bankSubtitle = bankAccountView?.findViewById<TextView>(R.id.tvSubTitle)

        paymentDateView = binding.firstHolder.root
        paymentDateTitle = paymentDateView?.findViewById<TextView>(R.id.lblTitle)
        paymentDateSubtitle = paymentDateView?.findViewById<TextView>(R.id.tvSubTitle)

        bankAccountView?.let { ViewUtils.setHighlightForeground(it) }
        paymentDateView?.let { ViewUtils.setHighlightForeground(it) }

        binding.panel.view.apply {
            (this as SCMButton?)
                ?.setMLKey(R.string.ML_REVIEW)
        }


        bankTitleLabel?.text = SessionUtils.Helpers.getStringRes(R.string.ML_BANK_ACCOUNT)
        // Subtitles are emptied so that updateSelectionViews either fills them or shows the select
        // hint.
        bankSubtitle?.text = ""
        paymentDateTitle?.text = SessionUtils.Helpers.getStringRes(R.string.ML_PAYMENT_DATE)
        paymentDateSubtitle?.text = ""

        // With no date from the arguments, this selects dateOptions[0], the option with id "0".
        updateSelectionViews()

        (binding.panel.view as SCMButton).setOnClickListener(ButtonClickHandler(this, 0))

        binding.panel.cancelButton.setOnClickListener(ClickDispatcher2(this, 1))


        bankAccountView?.setOnClickListener(ActionClickListener2(this, 2))

        paymentDateView?.setOnClickListener(DispatchingClickListener(this, 1))

        // Profiles are requested only when the current method has no profile id.
        if (ViewUtils.isBlankText(autoPayData?.paymentMethod?.paymentProfileId)) {
            fetchPaymentProfiles()
        }
    }

    /**
     * Any other request code or a non-OK result leaves paymentMethod unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the payment method picker
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The picked method replaces the one taken from autoPayData; autoPayData itself is not
            // updated here.
            paymentMethod = PaymentMethodActivity.getPaymentMethodFromIntent(data)

            val info = "Payment Method: \n$paymentMethod"
            GlobalAccess.instance!!
            updateSelectionViews()
        }
    }

    /**
     * Passes a chosen item to setSelectedDate, which stores it and shows its title at once.
     */
    val itemListener = object : ItemSelectListener {

        override fun onItemSelected(item: ListItem) {
            setSelectedDate(item)
        }
    }

    /**
     * Each row shows its text or a select hint. A missing date then falls back to
     * dateOptions[DEFAULT_INDEX], so the list must be filled first: on an empty list the index 0
     * lookup throws IndexOutOfBoundsException.
     */
    fun updateSelectionViews() {
        // Bank / Payment method text
        if (ViewUtils.hasText(paymentMethod?.getDisplayName(true))) {
            bankSubtitle?.text = paymentMethod?.getDisplayName(true)
        } else {
            bankSubtitle?.setHint(getLocalizedString(R.string.ML_SELECT))
        }

        // Payment date text
        if (ViewUtils.hasText(selectedDate?.getTitle())) {
            paymentDateSubtitle?.text = selectedDate?.getTitle()
        } else {
            paymentDateSubtitle?.setHint(getLocalizedString(R.string.ML_SELECT))
        }

        // This runs after the hint was set, so the default option's title replaces the empty text
        // at once.
        if (selectedDate == null) {
            setSelectedDate(dateOptions[DEFAULT_INDEX])
        }
    }

    /**
     * Each observer uses the fragment itself as lifecycle owner, so values are delivered only
     * while the fragment is at least started.
     */
    override fun observeViewModel() {
        viewModel.paymentProfiles.observe(this, DataObserver(this, 0))

        viewModel.lastPaymentHistory.observe(this, LiveDataDispatcher(this, 0))

        viewModel.errorData.observe(this, ErrorObserver(this, 0))

    }

    /**
     * Error answer of this step's requests (errorData, through ChangeObserver kind 0): no network
     * (102) and time-out (103) offer a retry of the payment profiles request; any other error is
     * shown as a message.
     */
    fun onChanged0(value: Any?) {
        val error = value as app.api2.ErrorResponse
        // The progress shown by fetchPaymentProfiles is closed before either kind of message
        // appears.
        dismissDialog()
        if (error.statusCode == 102 || error.statusCode == 103) {
            activity?.let {
                // The retry action reruns fetchPaymentProfiles, which shows progress again before
                // making the request.
                app.util2.SnackbarHelper.show(
                    it, error.message, -2, app.util2.SessionUtils.getStringRes(R.string.ML_RETRY),
                    View.OnClickListener { fetchPaymentProfiles() }
                )
            }
        } else {
            showMessage(error.message)
        }
    }

    /**
     * Shows the direct-debit note only when the parsed balance has one; a missing balance shows
     * nothing.
     */
    fun showAccountBalance() {
        if (ViewUtils.hasText(accountBalance?.msgDirectDebit)) {
            showMessage(accountBalance?.msgDirectDebit ?: "")
        }
    }

    override fun getData(): Any? {
        return autoPayData
    }

    /**
     * Unlike onViewCreated, this takes the first option whose id equals paymentDateId, ignoring
     * case, and a blank id leaves the current date alone. An id that matches nothing sets
     * selectedDate to null, so updateSelectionViews falls back to the default option.
     */
    override fun setData(data: Any?) {
        // A non-null value of another type throws ClassCastException.
        autoPayData = data as AutoPayData?

        paymentMethod = autoPayData?.paymentMethod

        if (ViewUtils.hasText(autoPayData?.paymentDateId)) {
            selectedDate = dateOptions.firstOrNull {
                it.optionId.equals(autoPayData!!.paymentDateId, true)
            }
        }

        updateSelectionViews()
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[AutoPayViewModel::class.java]
    }

    override fun getPageTitle(): String = getLocalizedString(R.string.ML_PAYMENT_DETAILS)

    override fun buildHeader(): ToolbarData? = null

    /**
     * Shows progress first; every path then either starts the repository request or dismisses the
     * dialog.
     */
    fun fetchPaymentProfiles() {
        showProgress()
        val model = viewModel
        // Load the stored accounts once and keep the default one (or the first)
        if (SharedAccountHolder.cachedAccount == null) {
            var result: Any = ArrayList<AccountInfo>()
            // The task runs on a new single thread, but future.get blocks the calling thread until
            // the accounts are loaded.
            val service: ExecutorService = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            // shutdown lets the submitted task finish and only refuses new work, so the thread
            // ends after the load.
            service.shutdown()
            try {
                // On interruption or task failure, the error is logged and result stays an empty
                // list, so no account is chosen.
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            @Suppress("UNCHECKED_CAST")
            val accounts = result as ArrayList<AccountInfo>
            var account: AccountInfo? = null
            // The default account is preferred; without one the first account is used. With no
            // accounts SharedAccountHolder.cachedAccount stays null and no request is made.
            if (accounts.isNotEmpty()) {
                account = accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
            }
            // Stored even when null, so a later call tries the load again.
            SharedAccountHolder.cachedAccount = account
        }
        val cachedAccount = SharedAccountHolder.cachedAccount
        if (cachedAccount == null) {
            dismissDialog()
            return
        }
        model.repository.getPaymentProfiles("GET_PAYMENT_PROFILES_TAG", cachedAccount.userId)
    }

    /**
     * Builds six options with ids "0" to "5". Each title is the template with [DAYS] replaced by
     * the same number, so position and id match; for example, the option at index 3 has id "3".
     */
    private fun buildPaymentDateOptions(): List<ListItem> {

        val data = arrayListOf<ListItem>()
        val template = SessionUtils.Helpers.getStringRes(R.string.ML_PAYMENT_DATE_TEMPLATE)

        for (i in 0..5) {
            val option_id = i.toString()
            val option_title = template.replace("[DAYS]", i.toString())
            data.add(TextOptionItem(option_id, option_title))
        }
        return data
    }

    /**
     * Before the view exists the subtitle is null, so only the field is set.
     */
    fun setSelectedDate(option: ListItem) {
        selectedDate = option
        paymentDateSubtitle?.text = option.getTitle()

        SessionUtils.Helpers.parseIntSafe(option.optionId)
    }

    /**
     * Forwarded only when the parent is EnrollAutoPayFragment; under any other parent, or none,
     * the dismissal is ignored.
     */
    override fun onItemSelectionDismissed(dialogInterface: DialogInterface) {
        if (parentFragment is EnrollAutoPayFragment)
            (parentFragment as EnrollAutoPayFragment).onSelectionDialogDismissed()
    }

    companion object {
        /**
         * The fallback date is the first option, whose id is "0".
         */
        const val DEFAULT_INDEX = 0
    }
}
