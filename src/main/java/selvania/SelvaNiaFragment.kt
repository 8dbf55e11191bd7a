/*
 * Shows the Level Pay screen for one account. onViewCreated finds the header, review and step
 * views, builds the description text, then resolves an account from SharedAccountHolder or the
 * stored login users and asks SelvaNiaViewModel for its data. The observed response fills the
 * review subtitles, is kept in enrollmentData and decides which pane is visible. The enrol and
 * unenrol actions read enrollmentData and send enrollUnenrollBudgetBilling with option "1" or "4",
 * so they do nothing until a response with at least one account has arrived. selvaNiaViewModel and
 * binding are lateinit, so createViewModel and onCreateView have to run before anything that uses
 * them.
 */
package selvania

import account.AccountData
import account.AccountResponse
import app.currency.CurrencyFormatter
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.SharedAccountHolder
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.account.AccountInfo
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.cca.CcaImageUtils
import app.layout.binding.PageBinding
import app.selvania.SelvaNiaViewModel
import logging.ErrorLogger
import app.network2.ViewClickListener
import app.observers.ClickDispatcher
import app.observers.DispatchingObserver2 as DispatchingObserver
import app.observers.DispatchingObserver2
import app.observers.LiveDataObserver
import app.util2.SessionUtils
import app.util2.ThemeUtils
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class SelvaNiaFragment : BaseFragment2() {

    /**
     * Holds the option of the last enrol or unenrol request: "1" at first, then set to "1" or "4"
     * just before each request.
     */
    var selectedOption = "1"
    var lblAccountTitle: TextView? = null
    var tvAccountSubTitle: TextView? = null
    var lblBillReviewTitle: TextView? = null
    var tvBillReviewSubTitle: TextView? = null
    var lblSettlementTitle: TextView? = null
    var tvSettlementSubTitle: TextView? = null
    /**
     * Set only by showSelvaNiaData from the first account in the response. While it is null,
     * fetchOptionOne and fetchOptionFour do nothing, not even show progress.
     */
    var enrollmentData: AccountData? = null
    lateinit var binding: PageBinding
    lateinit var selvaNiaViewModel: SelvaNiaViewModel

    override fun buildHeader(): ToolbarData? {
        // Only a fragment with no parent gets a toolbar with the Level Pay title and icon; when
        // nested, null is returned.
        return if (parentFragment == null) {
            createToolbarData(
                SessionUtils.getStringRes(R.string.ML_LEVEL_PAY),
                null,
                null,
                CcaImageUtils.getToolbarIcon(1)
            )
        } else {
            null
        }
    }

    /**
     * Sends the enrol request (option "1") for the stored account number with the current session
     * value.
     */
    fun fetchOptionOne() {
        enrollmentData?.let { data ->
            showProgress()
            selectedOption = "1"
            selvaNiaViewModel.enrollUnenrollBudgetBilling(selectedOption, data.accountNumber, SessionUtils.getSessionValue())
        }
    }

    fun loadSelvaNiaData() {
        showProgress()
        // SharedAccountHolder.cachedAccount caches the chosen account, so the stored login users are read only when nothing has
        // been chosen yet.
        if (SharedAccountHolder.cachedAccount == null) {
            // Loads the stored login accounts on a background thread and picks the default one.
            var accounts: Any? = ArrayList<AccountInfo>()
            val task = LoadLoginUsersTask
            val executor = Executors.newSingleThreadExecutor()
            // f.get() blocks the calling thread until the task ends. On InterruptedException or
            // ExecutionException, accounts keeps its empty list, so the account lookup below
            // yields null.
            val f = executor.submit(task)
            executor.shutdown()
            try {
                accounts = f.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            @Suppress("UNCHECKED_CAST")
            val accountList = accounts as ArrayList<AccountInfo>
            // Prefers the account flagged as default, then the first one. For example, [A,
            // B(default)] gives B, [A, B] with no default gives A, and [] gives null.
            val accountInfo = accountList.firstOrNull { it.isDefaultAccount } ?: accountList.firstOrNull()
            SharedAccountHolder.cachedAccount = accountInfo
        }
        // If the stored account list is empty or failed to load, SharedAccountHolder.cachedAccount stays null and the progress is dismissed;
        // the view model is only queried once an account is set.
        val account = SharedAccountHolder.cachedAccount ?: run {
            dismissDialog()
            return
        }
        selvaNiaViewModel.getSelvaNiaData(
            account.userId,
            account.accountNumber,
            account.bpNumber,
            account.utilityAccountNumber
        )
    }

    fun isEnrolled(data: AccountData?): Boolean {
        // A null argument throws here. The flag is compared ignoring case, so "y" and "Y" both
        // mean enrolled.
        return data!!.isActivePlanInstance.equals("Y", ignoreCase = true)
    }

    fun enrollmentMark(data: AccountData?): String {
        // Gives the localized check mark for an enrolled account and a plain "x" otherwise.
        return if (isEnrolled(data)) {
            getString(R.string.check_mark_unicode)
        } else {
            "x"
        }
    }

    /** Confirming the level pay unenroll dialog sends the unenroll request (option "4"). */
    fun onContinueClicked() = fetchOptionFour()

    /**
     * Sends the unenrol request (option "4") in the same way as fetchOptionOne.
     */
    fun fetchOptionFour() {
        enrollmentData?.let { data ->
            showProgress()
            selectedOption = "4"
            selvaNiaViewModel.enrollUnenrollBudgetBilling(selectedOption, data.accountNumber, SessionUtils.getSessionValue())
        }
    }

    override fun observeViewModel() {
        // The data stream goes to showSelvaNiaData; events and messages are handed to the shared
        // dispatching observers.
        selvaNiaViewModel.selvaNiaData.observe(this) { showSelvaNiaData(it) }
        selvaNiaViewModel.events.observe(this, DispatchingObserver2(this, 4))
        selvaNiaViewModel.messages.observe(this, LiveDataObserver(this, 5))
    }

    override fun createViewModel() {
        selvaNiaViewModel = ViewModelProvider(this).get(SelvaNiaViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is assigned only here; onViewCreated and every later view access depend on it.
        binding = PageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each review row reuses the same lblTitle and tvSubTitle ids, so every lookup is scoped
        // to its own row root to reach the right pair.
        lblAccountTitle =
            (binding.reviewBinding.headerBinding.root as ConstraintLayout).findViewById<View?>(R.id.lblTitle) as TextView?
        tvAccountSubTitle = (binding.reviewBinding.headerBinding.root as ConstraintLayout).findViewById(R.id.tvSubTitle)

        lblBillReviewTitle =
            (binding.reviewBinding.firstBinding.root as ConstraintLayout).findViewById<View?>(R.id.lblTitle) as TextView?
        tvBillReviewSubTitle = (binding.reviewBinding.firstBinding.root as ConstraintLayout).findViewById(R.id.tvSubTitle)

        lblSettlementTitle =
            (binding.reviewBinding.secondBinding.root as ConstraintLayout).findViewById<View?>(R.id.lblTitle) as TextView?
        tvSettlementSubTitle =
            (binding.reviewBinding.secondBinding.root as ConstraintLayout).findViewById(R.id.tvSubTitle)

        // The theme colour string is parsed with Color.parseColor, which throws if the string is
        // not a valid colour.
        binding.stepBinding.enrollButton.setTextColor(Color.parseColor(ThemeUtils.getThemeColor()))
        val description = binding.stepBinding.description
        val descriptionText = getLocalizedString(R.string.ML_LEVEL_PAY_UNENROLLED_DESCRIPTION) + "\n\n"
        val learnMoreText = getLocalizedString(R.string.ML_LEARN_MORE_ABOUT) + " "
        // The full text is description, a blank line, the learn-more phrase, the Level Pay name
        // and a period.
        val newSpan = descriptionText + learnMoreText + getLocalizedString(R.string.ML_LEVEL_PAY) + "."
        val spannableString = SpannableString(newSpan)
        // The trailing "learn more" sentence is clickable.
        spannableString.setSpan(
            ClickableLinkSpan(this),
            (descriptionText + learnMoreText).length,
            newSpan.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        description.text = spannableString
        // Without LinkMovementMethod, the ClickableLinkSpan would not receive taps.
        binding.stepBinding.description.movementMethod = LinkMovementMethod.getInstance()
        lblAccountTitle?.text = getLocalizedString(R.string.ML_ACCOUNT)
        lblBillReviewTitle?.text = getLocalizedString(R.string.ML_BILL_REVIEW)
        lblSettlementTitle?.text = getLocalizedString(R.string.ML_SETTLEMENT_AMOUNT)
        ViewUtils.setUnderline(binding.reviewBinding.tvUnEnroll)
        // The unenrolled pane shows until data arrives and decides the real state.
        setEnrolledVisibility(false)
        binding.stepBinding.root.setOnClickListener(ClickDispatcher(this, 7))
        binding.reviewBinding.tvUnEnroll.setOnClickListener(
            ViewClickListener(
                this,
                10
            )
        )
        // Loading starts after the row views are found, so a response can fill their subtitles.
        loadSelvaNiaData()
        val headerUtils = CcaImageUtils.Companion
        var state = 1
        // Header images are built for state 1. The last flag is true only when the fragment has no
        // parent.
        headerUtils.showHeaderImages(
            binding.headerBinding.ccaImagesHeaderLayout as LinearLayout,
            headerUtils.getImageResources(state),
            headerUtils.getImageOptions(),
            true,
            parentFragment == null
        )
    }

    /**
     * The account's Level Pay data (GET_LEVEL_PAY_DATA_TAG): kept for the enrol and unenrol
     * actions, and shown as the enrolled review or the unenrolled step.
     */
    fun showSelvaNiaData(response: AccountResponse) {
        dismissDialog()
        // An empty account list only dismisses the progress; enrollmentData, the subtitles and the
        // pane visibility keep their previous values.
        val data = response.accounts.firstOrNull() ?: return
        enrollmentData = data
        tvAccountSubTitle?.text = data.accountName
        // Both amounts are formatted with two decimal places.
        tvBillReviewSubTitle?.text = CurrencyFormatter.formatAmount(data.budgetBillingAmount, 2)
        tvSettlementSubTitle?.text = CurrencyFormatter.formatAmount(data.settlementBalance, 2)
        setEnrolledVisibility(isEnrolled(data))
    }

    fun setEnrolledVisibility(isEnrolled: Boolean) {
        // 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the review scroll view and the
        // unenrolled content is shown.
        if (isEnrolled) {
            binding.reviewBinding.scrollView.setVisibility(0)
            binding.stepBinding.unenrolledContent.setVisibility(8)
        } else {
            binding.reviewBinding.scrollView.setVisibility(8)
            binding.stepBinding.unenrolledContent.setVisibility(0)
        }
    }

    companion object {
        const val REQUEST_NONE = 0
    }
}
