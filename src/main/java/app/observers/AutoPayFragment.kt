/*
 * Shows the AutoPay state of the active account and starts enrollment, editing and unenrollment
 * for it. onCreateView sets the binding, onViewCreated caches the row views and wires the clicks,
 * and onResume loads the AutoPay list when shouldRefresh is set. Answers come back through the
 * view model's LiveData in observeViewModel: the list fills enrollmentData and redraws the panels,
 * a balance answer opens the enroll module, and an unenroll answer reloads the list. Each request
 * takes its ids from resolveActiveAccount, which caches the account in SharedAccountHolder.
 */
package app.observers

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.SharedAccountHolder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import app.account.AccountInfo
import app.billing3.AccountBalance
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.SecurityQuestionBinding
import app.payment2.AutoPayViewModel
import app.util2.SessionUtils.Helpers as Default
import app.util2.ModuleRouter
import app.util2.PhoneFormatter
import app.util2.getThemeColor
import app.util2.ViewUtils
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.sdgeemr.R
import autopay.PaymentAccount as EnrollmentData
import app.cca.CcaImageUtils
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import logging.ErrorLogger
import text.StringUtils

class AutoPayFragment : BaseFragment2() {
    private lateinit var viewModel: AutoPayViewModel
    private var iconView: IconTextView? = null
    private var titleView: TextView? = null
    private var titleDescView: TextView? = null
    private var enrollButton: Button? = null

    private var paymentModeSection: View? = null
    private var bankAccountTitle: TextView? = null
    private var bankAccountValue: TextView? = null

    private var nextPaymentSection: View? = null
    private var paymentAmountTitle: TextView? = null
    private var statementBalanceTitle: TextView? = null

    private var paymentAmountSection: View? = null
    private var paymentDateTitle: TextView? = null
    private var paymentDateValue: TextView? = null

    var enrollmentData: EnrollmentData? = null
    var alternateAccountData: EnrollmentData? = null

    private lateinit var binding: SecurityQuestionBinding
    /**
     * Starts true so the first onResume loads the list. navigateToEnroll and onAccountChanged set
     * it again, and a finished list load clears it.
     */
    private var shouldRefresh = true

    override fun initViewModel() {
        // The view model is scoped to this fragment, so it lasts only as long as the fragment
        // does.
        viewModel = ViewModelProvider(this)[AutoPayViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_auto_pay, container, false)
        // The inflated layout's root must be a CoordinatorLayout, or this cast throws
        // ClassCastException.
        val root = view as CoordinatorLayout
        // binding is lateinit, so onViewCreated, onResume and the observers all depend on this
        // assignment having run first.
        binding = SecurityQuestionBinding.bind(view)
        return root
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefresh) {
            fetchAutoPayAccounts()
        }
        // Cleared even when nothing was fetched, so later resumes reuse the shown data until
        // something sets the flag again.
        shouldRefresh = false
        val utils = CcaImageUtils.Companion
        utils.applyHeaderImage(
                binding.imageListBinding.ccaImagesHeaderLayout as LinearLayout,
                utils.getImageResource(1),
                utils.defaultImageOptions(),
            visible = true,
            linearLayoutBg = true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each section reuses the same child ids, so every lookup is scoped to that section's own
        // root.
        iconView = binding.emptyStateBinding.root?.findViewById(R.id.icIcon)
        titleView = binding.emptyStateBinding.root?.findViewById(R.id.tvTitle)
        titleDescView = binding.emptyStateBinding.root?.findViewById(R.id.tvTitleDesc)
        enrollButton = binding.emptyStateBinding.root?.findViewById(R.id.btnEnroll)

        iconView?.text = GlobalAccess.getInstance().resources.getString(R.string.sdge_history)
        iconView?.setTextColor(Color.parseColor(PhoneFormatter.getThemeColor()))
        titleView?.text = Default.getStringRes(R.string.ML_AUTO_PAY)
        titleDescView?.text = Default.getStringRes(R.string.ML_AUTOPAY_DESCRIPTION)

        // bindLabels gives this section the payment amount and statement balance titles, and gives
        // paymentAmountSection the payment date title and value.
        nextPaymentSection = binding.enrolledBinding.nextPaymentInfo.root
        paymentAmountTitle = nextPaymentSection?.findViewById(R.id.lblTitle)
        statementBalanceTitle = nextPaymentSection?.findViewById(R.id.tvSubTitle)

        paymentAmountSection = binding.enrolledBinding.paymentAmountInfo.root
        paymentDateTitle = paymentAmountSection?.findViewById(R.id.lblTitle)
        paymentDateValue = paymentAmountSection?.findViewById(R.id.tvSubTitle)

        paymentModeSection = binding.enrolledBinding.paymentModeInfo.root
        bankAccountTitle = paymentModeSection?.findViewById(R.id.lblTitle)
        bankAccountValue = paymentModeSection?.findViewById(R.id.tvSubTitle)

        // Runs here before any data arrives, so the bank row shows the mask and the date template
        // gets an empty day count.
        bindLabels()

        binding.enrolledBinding.tvEdit.let {
            ViewUtils.setUnderline(it)
        }
        binding.enrolledBinding.tvUnEnroll.let {
            ViewUtils.setUnderline(it)
            ViewUtils.setHighlightForeground(it)
        }

        // The enroll button and the edit link both open the enroll module without a balance, so
        // the bundle carries no ACCOUNT_BALANCE_DATA_KEY.
        enrollButton?.setOnClickListener {
            navigateToEnroll(null)
        }
        binding.enrolledBinding.tvUnEnroll.setOnClickListener {
            unenrollFromAutoPay(it)
        }
        binding.enrolledBinding.tvEdit.setOnClickListener {
            navigateToEnroll(null)
        }
    }

    fun bindLabels() {
        paymentAmountTitle?.text = Default.getStringRes(R.string.ML_PAYMENT_AMOUNT)
        statementBalanceTitle?.text = Default.getStringRes(R.string.ML_STATEMENT_BALANCE)

        bankAccountTitle?.text = Default.getStringRes(R.string.ML_BANK_ACCOUNT)
        // The bank name shows only for an enrolled account; if the account is enrolled but bank is
        // null, the text becomes null.
        bankAccountValue?.text = if (enrollmentData?.isEnrolled == true) {
            enrollmentData?.bank?.getDisplayName(true)
        } else {
            "**********"
        }

        paymentDateTitle?.text = Default.getStringRes(R.string.ML_PAYMENT_DATE)
        // The "[DAYS]" token in the template is replaced by advDraftDays, or by an empty string
        // when there is no enrollment data.
        paymentDateValue?.text = StringUtils.replace(
            Default.getStringRes(R.string.ML_PAYMENT_DATE_TEMPLATE),
            "[DAYS]",
            enrollmentData?.advDraftDays ?: "",
            true
        )

    }

    fun fetchAutoPayAccounts() {
        // The empty state is hidden while loading, and updateEnrollmentViews brings back the right
        // panel when the list arrives.
        binding.emptyStateBinding.root?.let { emptyView ->
            ViewUtils.hide(emptyView)
        }
        showProgress()

        val account = resolveActiveAccount()
        viewModel.fetchAutoPayAccounts(
            account.userId,
            account.accountNumber,
            account.bpNumber
        )
    }

    /**
     * Goes on with AutoPay enrollment once the checks of ClickDispatcher kind 0 pass: the balance
     * is loaded, and its answer opens the enroll module (see observeViewModel).
     */
    fun continueAutoPayEnrollment() {
        fetchAccountBalance()
    }

    /** Enrollment after the e-signature consent was accepted (ConsentClickListener). */
    fun enrollInAutoPay() {
        continueAutoPayEnrollment()
    }

    fun fetchAccountBalance() {
        // super.showProgress runs the base version, not this class's override, so the inline
        // progress bar stays hidden; dismissDialog later clears both indicators.
        super.showProgress()

        val account = resolveActiveAccount()
        viewModel.fetchAccountBalance(
            account.userId,
            account.accountNumber,
            account.bpNumber,
            account.utilityAccountNumber
        )
    }

    fun unenrollFromAutoPay(view: View) {
        super.showProgress()

        val account = resolveActiveAccount()
        // When this is null, every field is sent empty and payments falls back to a one-item list
        // holding the contract account number.
        val data = enrollmentData

        viewModel.submitAutoPay(
            tag = "UNENROLL_AUTOPAY_TAG",
            isEnroll = false,
            userId = account.userId,
            accountNumber = account.accountNumber,
            contractAccount = account.utilityAccountNumber,
            bpNumber = account.bpNumber,
            paymentDate = data?.paymentDate ?: "",
            paymentProfileId = data?.paymentMethod?.paymentProfileId ?: "",
            address = account.address,
            bankOrCardId = data?.paymentMethod?.bankOrCardId ?: "",
            payments = data?.payments ?: arrayListOf(account.utilityAccountNumber),
            isEbillEnrolled = false
        )
    }

    // Loads the logged-in accounts once and caches the default one, falling back to the first.
    private fun resolveActiveAccount(): AccountInfo {
        // Only the first call loads accounts. Because the holder is shared, later calls from any
        // screen reuse the cached account.
        if (SharedAccountHolder.cachedAccount == null) {
            var result: Any = ArrayList<AccountInfo>()
            // future.get blocks the calling thread until the task ends. Calling shutdown right
            // after submit still lets that one task finish.
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            // If the task is interrupted or fails, result stays the empty list, so cachedAccount
            // stays null.
            try {
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            @Suppress("UNCHECKED_CAST")
            val list = result as ArrayList<AccountInfo>
            SharedAccountHolder.cachedAccount = if (list.isEmpty()) {
                null
            } else {
                // For accounts [A, B] where only B has isDefaultAccount set, B is chosen; if
                // neither has it, A is chosen.
                list.firstOrNull { it.isDefaultAccount } ?: list[0]
            }
        }
        // Requires at least one logged-in account; with none, cachedAccount is null and the !!
        // throws.
        return SharedAccountHolder.cachedAccount!!
    }

    fun updateEnrollmentViews() {
        // No data shows the empty state. Any data shows the enrolled panel, with the edit and
        // unenroll links visible only when isEnrolled is true.
        if (enrollmentData == null) {
            binding.emptyStateBinding.root?.visibility = View.VISIBLE
            binding.enrolledBinding.root?.visibility = View.GONE
        } else {
            binding.emptyStateBinding.root?.visibility = View.GONE
            binding.enrolledBinding.root?.visibility = View.VISIBLE
            if (enrollmentData?.isEnrolled == true) {
                binding.enrolledBinding.editUnEnrollButtonLayout.visibility = View.VISIBLE
            } else {
                binding.enrolledBinding.editUnEnrollButtonLayout.visibility = View.GONE
            }
        }
    }

    /** Opens the enroll module with the first balance of the answer. */
    fun navigateToEnroll(accountBalances: ArrayList<AccountBalance>) = navigateToEnroll(accountBalances.firstOrNull())

    fun navigateToEnroll(accountBalance: AccountBalance?) {
        // Set before launching, so the list reloads when the user comes back from the enroll
        // module.
        shouldRefresh = true
        // When the fragment is detached, nothing is launched, but shouldRefresh stays set.
        context?.let {
            ModuleRouter.launchModule(
                requireContext(),
                "ENROLL_AUTO_PAY",
                Bundle().apply {
                    // The balance is handed over as its raw JSON string, and the key is left out
                    // when there is no balance.
                    accountBalance?.let { balance ->
                        putString("ACCOUNT_BALANCE_DATA_KEY", balance.rawJson)
                    }
                }
            )
        }
    }

    override fun observeViewModel() {
        // This is the answer to fetchAccountBalance. It closes the progress and opens enroll with
        // that balance; a null balance only closes the progress.
        viewModel.accountBalance.observe(this) { balance ->
            dismissDialog()
            balance?.let { navigateToEnroll(it) }
        }
        viewModel.paymentProfiles.observe(this) {
            // This replaces enrollmentData without calling bindLabels, so the bank and date rows
            // keep their old text until the next list arrives.
            enrollmentData = EnrollmentData.fromPaymentProfiles(it)
            updateEnrollmentViews()
        }

        viewModel.autoPayList.observe(this) { list ->
            dismissDialog()
            val account = resolveActiveAccount()
            // With list accounts [111, 222] and active account 111, the 111 entry becomes
            // enrollmentData and 222 becomes alternateAccountData. With no match, enrollmentData
            // is null and the empty state shows.
            enrollmentData = list?.firstOrNull { it.accountNumber == account.accountNumber }
            alternateAccountData = list?.firstOrNull { it.accountNumber != account.accountNumber }
            updateEnrollmentViews()
            bindLabels()
            shouldRefresh = false
        }
        // The result value is not read; the list is reloaded so the panels show the new state.
        viewModel.unenrollResult.observe(this) { result ->
            fetchAutoPayAccounts()
        }

        viewModel.loadingState.observe(this) { loading ->
            if (loading) {
                showProgress()
            } else {
                dismissDialog()
            }
        }
    }

    override fun buildHeader(): ToolbarData? {
        // A header is built only when this fragment is not nested in another; otherwise this
        // returns null.
        return if (parentFragment == null) {
            createHeader(
                title = Default.getStringRes(R.string.ML_AUTO_PAY),
                logoResId = CcaImageUtils.getHeaderImage(1)
            )
        } else {
            null
        }
    }

    override fun showProgress() {
        // Shows the inline bar without calling super. dismissDialog calls super and also hides the
        // bar.
        binding.progressBar?.let { ViewUtils.show(it) }
    }

    override fun dismissDialog() {
        super.dismissDialog()
        binding.progressBar?.let { ViewUtils.hide(it) }
    }

    override fun onAccountChanged() {
        super.onAccountChanged()

        // Old data is cleared before the reload, so the panels are not shown for the wrong
        // account.
        enrollmentData = null
        shouldRefresh = true
        fetchAutoPayAccounts()
    }
    companion object {
        const val DEFAULT_INDEX = 0

        /** The unenroll confirmation was accepted: unenrolls the account from AutoPay. */
        @JvmStatic
        fun handleClick(fragment: AutoPayFragment, view: View) = fragment.unenrollFromAutoPay(view)
    }
}
