/*
 * Shows the review step for enrolling in an installment payment plan and sends the enrollment
 * request. onViewCreated reads the selected plan (as JSON) and the total amount from the
 * arguments, then fills the subtitle, the balance, the account details and a RecyclerView of
 * review rows. The helpers that follow use `plan` and `binding` with `!!`, so onViewCreated must
 * run before them. The enroll button calls requestPaymentExtension, and its result comes back
 * through the two LiveData observers: a success opens a drawer sheet, a failure shows a toast or
 * an alert. `expanded` is shared by the arrow toggle and buildReviewItems, and it decides which
 * rows appear on screen.
 */
package app.installment.ui

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.util2.SharedAccountHolder
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountInfo
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.currency.CurrencyFormatter
import app.layout.binding.FragmentInstallmentReviewBinding
import app.payment.InstallmentData
import app.payment.PaymentPlanEnrolledData
import app.util2.ScmAlertDialog
import app.review.ReviewItem
import app.util2.AppUtils
import app.util2.SessionUtils
import app.util2.ViewUtils
import app.callback.ActionHandler
import app.callback.PageTitleProvider
import com.pelnelio.sdgeemr.R
import adapterdelegate.InstallmentReviewItemAdapterDelegate
import payment.extension.PaymentExtensionViewModel
import org.json.JSONArray
import org.json.JSONObject
import logging.ErrorLogger
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class InstallmentReviewFragment : BaseFragment2(), PageTitleProvider {

    /**
     * Set in onAttach from getChangePageCallback(); the cancel button uses it to call
     * closePaymentExtension.
     */
    lateinit var callback: ActionHandler
    /**
     * Stays null unless SELECTED_PLAN_KEY holds text; every later use dereferences it with `!!`.
     */
    var plan: InstallmentData? = null
    /**
     * Raw amount string from TOTAL_AMOUNT_KEY, formatted with two decimals for both the on-screen
     * balance and the drawer title.
     */
    var totalAmount: String = ""
    lateinit var paymentArrangementViewModel: PaymentExtensionViewModel
    /**
     * Starts true, so the first list shows every installment row; the drawer always gets every row
     * whatever this value is.
     */
    var expanded: Boolean = true
    lateinit var binding: FragmentInstallmentReviewBinding

    /**
     * Both observers use this fragment as lifecycle owner. The final-payment observer dismisses
     * the progress dialog before it branches, so the dialog closes on success and on failure.
     */
    override fun observeViewModel() {
        paymentArrangementViewModel.finalPaymentLiveData.observe(this) { uiData ->
            dismissDialog()
            if (uiData.isError) {
                // Online failures show the message from the response; offline failures show the
                // generic connection-failure string instead.
                if (AppUtils.isInternetConnected(context)) {
                    ViewUtils.showErrorToast(uiData.message, context)
                } else {
                    ViewUtils.showErrorToast(
                        getLocalizedString(R.string.ML_CONNECTION_FAILURE_ERROR), context
                    )
                }
                // Ends the callback so an error state never reaches the navigation below.
                return@observe
            }
            // Navigation needs non-null data; a state with no error and no data only dismisses the
            // dialog.
            uiData.data?.let { finalPE ->
                mContextInstance.navigateToThanksScreen(
                    uiData, getString(R.string.ML_REVIEW)
                )
            }
        }

        // Only error states are handled here; the user-facing text and the throwable go to
        // handleError.
        paymentArrangementViewModel.stateLiveData.observe(this) { pageUi ->
            if (pageUi.isError) {
                dismissDialog()
                handleError(pageUi.throwable, pageUi.user)
            }
        }
    }

    override fun initViewModel() {
        // Scoped with the fragment as owner, so the view model is tied to this fragment rather
        // than the activity.
        paymentArrangementViewModel = ViewModelProvider(this).get(PaymentExtensionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = FragmentInstallmentReviewBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // The plan is parsed only when the key has text; JSONObject throws if the string is
            // not valid JSON.
            this.plan = if (AppUtils.hasText(requireArguments().getString("SELECTED_PLAN_KEY"))) InstallmentData.fromJson(
                JSONObject(
                    requireArguments().getString(
                        "SELECTED_PLAN_KEY"
                    )
                )
            ) else null
            this.totalAmount = requireArguments().getString("TOTAL_AMOUNT_KEY").toString()

        }

        // numberOfInstallments is a string, so "12" gives "12 " followed by the ML_PAYMENTS text.
        val planId = plan!!.numberOfInstallments + " " + SessionUtils.Helpers.getStringRes(R.string.ML_PAYMENTS)
        // Default subtitle: the [INSTALLMENT] placeholder in ML_PAID_OVER becomes the trimmed
        // installment count.
        var subtitle = SessionUtils.Helpers.getStringRes(R.string.ML_PAID_OVER)
            .replace("[INSTALLMENT]", plan!!.numberOfInstallments.trim())
        // A 24-installment plan that is also an installment plan replaces the template entirely
        // and gets no down-payment suffix.
        if (plan!!.hasTwentyFourInstallments() && plan!!.isInstallmentPlan) {
            subtitle = SessionUtils.Helpers.getStringRes(R.string.ML_PAIN_IN_INSTALLMENT)
                .replace("[numberOfInstallments]", plan!!.numberOfInstallments)
        } else if (SessionUtils.Helpers.parseFloatSafe(
                plan!!.downPayPercent.trimStart('0')
            ) > 0
        ) {
            subtitle += " ${
                SessionUtils.Helpers.getStringRes(R.string.ML_WITH_PERCENTAGE)
                    .replace("[DOWNPAYPERCENT]", plan!!.downPayPercent.trimStart('0'))
            }"
        }

        binding.reviewSubtitle.text = subtitle
        binding.paymentBalance.text = CurrencyFormatter.formatAmount(totalAmount, 2)
        binding.tvInstallmentTitle.text = "$planId"

        binding.enrollBtn.setOnClickListener {
            requestPaymentExtension()
        }

        binding.cancelBtn.setOnClickListener { callback.closePaymentExtension() }

        // Each check or uncheck recomputes whether enrolling is allowed.
        binding.tcCheckBox.setOnCheckedChangeListener { _, _ ->
            updateEnrollButton()
        }

        // Flips the toggle, swaps the arrow glyph, then rebuilds the list so installment rows
        // appear or vanish.
        binding.iconUpDownArrow.setOnClickListener {
            expanded = !expanded
            updateArrowIcon()
            populateReviewList()
        }

        binding.rcvReviewItems.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
        }

        // First fill; because `expanded` starts true, every installment row is included.
        populateReviewList()

        // layoutAboutYourPlan is hidden in both branches; only a 24-installment plan shows
        // layoutTC, whose checkbox gates the enroll button.
        if (plan!!.hasTwentyFourInstallments()) {
            AppUtils.hide(binding.layoutAboutYourPlan.root)
            AppUtils.show(binding.layoutTC)
            SessionUtils.Helpers.apply {
                binding.layoutAboutYourPlan.txtAboutYourPlanDetail.movementMethod =
                    LinkMovementMethod.getInstance()
                binding.layoutAboutYourPlan.txtAboutYourPlanDetail.text = fromHtmlText(
                    "Each month, your installment amount plus current charges must be paid by your bill due date.<br/><br/>If you fail to pay by your bill due date or your payment is returned by your bank, Example Utility will recalculate your plan and your remaining installment amounts may increase.<br/><ul><li>You are allowed 2 missed payments over the 24-month period of your plan. On the third missed payment, Example Utility will automatically cancel your payment plan.</li><li>If your plan is canceled, your full amount will become due immediately.</li></ul>"
                )
                val txtByEnrollingInThisPlanDesc = getStringRes(R.string.ML_BY_ENROLLING_IN_THIS_PLAN_DESC)
                // LinkMovementMethod is needed for the clickable span below to receive taps.
                binding.txtByEnrollingInThisPlanDesc.movementMethod = LinkMovementMethod.getInstance()
                // Make the notification preferences phrase clickable
                val sb = SpannableString(txtByEnrollingInThisPlanDesc)

                // If the phrase is not in the localized string, indexOf returns -1 and setSpan
                // throws; the catch leaves the text shown without a link.
                try {
                    val notificationPreferencesText = "Learn more about notification preferences"
                    val span = PreferenceLinkSpan()
                    val startIndex = txtByEnrollingInThisPlanDesc.indexOf(notificationPreferencesText)
                    sb.setSpan(
                        span, startIndex, startIndex + notificationPreferencesText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Set after the try, so the description appears whether or not the span was
                // attached.
                binding.txtByEnrollingInThisPlanDesc.text = sb
            }
        } else {
            AppUtils.hide(binding.layoutAboutYourPlan.root)
            AppUtils.hide(binding.layoutTC)
        }
        // Run after the listeners are wired so the initial button state and arrow glyph match the
        // plan and `expanded`.
        updateEnrollButton()
        updateArrowIcon()
        // With no cached account, LoadLoginUsersTask runs on a new single-thread executor, and
        // future.get() blocks this thread until it finishes. Calling shutdown after submit lets
        // the thread end once the task completes. An interrupt or a task failure is logged and
        // leaves an empty list.
        if (SharedAccountHolder.cachedAccount == null) {

            val result =
                Executors.newSingleThreadExecutor().run {
                    val future = submit(LoadLoginUsersTask)
                    shutdown()
                    var value: Any? = arrayListOf<AccountInfo>()
                    try {
                        value = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    value ?: arrayListOf<AccountInfo>()
                }

            // The task's result is cast to an account list without a type check.
            val accountList = result as ArrayList<AccountInfo>
            // Prefers the default account, then the first one; with an empty list the cache stays
            // null.
            SharedAccountHolder.cachedAccount = accountList.firstOrNull { it.isDefaultAccount }
                ?: accountList.firstOrNull()
        }
        binding.txtAccountNickName.text =
            SessionUtils.Helpers.getNameOrDefault(SharedAccountHolder.cachedAccount!!.nickName, false);
        // Shows the ML_ACCOUNT label, a colon and the account's utility account number.
        binding.txtAccountNumber.text = "${getLocalizedString(R.string.ML_ACCOUNT)}: ${
            SharedAccountHolder.cachedAccount!!.utilityAccountNumber
        }"
    }

    /**
     * Builds the rows shown on screen (allItems false, follows `expanded`) or in the drawer
     * (allItems true, always adds every installment). A down-payment row is added only when
     * downPayAmount parses above 0. Its date is read as yyyyMMdd and shown as MM/dd/yyyy, and the
     * raw string is kept if parsing fails.
     */
    fun buildReviewItems(allItems: Boolean): ArrayList<ReviewItem> {
        val items = ArrayList<ReviewItem>()

        // Down payment
        if (SessionUtils.Helpers.parseFloatSafe(plan!!.downPayAmount) > 0.0) {
            items.add(
                ReviewItem(
                    icon = getString(R.string.sdge_icon_down_payment),
                    title = "${CurrencyFormatter.formatAmount(plan!!.downPayAmount, 2)} ${
                        SessionUtils.Helpers.getStringRes(
                            R.string.ML_DOWN_PAYMENT_DUE
                        )
                    } ${
                        SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                            .run {
                                try {

                                    val inputFormat =
                                        SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                                    val date = inputFormat.parse(plan!!.downPayDate)
                                    format(date!!)
                                } catch (e: Exception) {
                                    plan!!.downPayDate
                                }
                            }
                    }",
                    subTitle = "",
                    isSectionHeader = false
                )
            )
        }

        // Installment rows, shown when expanded or when all items are requested
        if (expanded || allItems) {
            // Rows are numbered from one: index 0 becomes the ML_PAYMENT text followed by " 1",
            // with the installment amount formatted to two decimals.
            for (i in plan!!.installments.items.indices) {

                items.add(
                    ReviewItem(
                        icon = "",
                        title = SessionUtils.Helpers.getStringRes(R.string.ML_PAYMENT) + " ${i + 1}",
                        subTitle = CurrencyFormatter.formatAmount(plan!!.installments.items[i].amount, 2),
                        isSectionHeader = false
                    )
                )

            }
        }
        return items
    }


    /**
     * Returning null asks for no toolbar header on this page.
     */
    override fun buildHeader(): ToolbarData? {
        return null
    }

    /**
     * Always enabled, except on 24-installment plans, where it follows tcCheckBox.
     */
    fun updateEnrollButton() {
        binding.enrollBtn.setEnabled(
            if (plan!!.hasTwentyFourInstallments()) binding.tcCheckBox.isChecked else true
        )
    }

    fun updateArrowIcon() {
        binding.iconUpDownArrow.text = SessionUtils.Helpers.getStringResource(
            if (expanded) R.string.sdge_arrow_up else R.string.sdge_arrow_down
        )
    }

    /** populateReviewList under the name the dispatcher's expand branch calls. */
    fun refreshReviewList() = populateReviewList()

    /**
     * Clears the adapter, then builds a new one on every call. Items pass through ReviewItem's
     * JSON round trip before each is wrapped in ModuleData, and the adapter delegate is registered
     * under view type 1.
     */
    fun populateReviewList() {
        binding.rcvReviewItems.adapter = null
        val items = buildReviewItems(false)
        ReviewItem.parseList(ReviewItem.toJsonString(items)).let {
            val moduleList: ArrayList<DelegateItem> = ArrayList()
            it.forEach { data ->
                moduleList.add(InstallmentReviewItemAdapterDelegate.MyAdapterDelegateModule.ModuleData(data))
            }
            val registry = ViewTypeRegistry<DelegateItem>().apply {
                register(
                    1,

                    InstallmentReviewItemAdapterDelegate()
                )
            }
            val adapter = DelegateAdapter(moduleList, typeRegistry = registry)
            binding.rcvReviewItems.adapter = adapter
        }

    }

    /** requestPaymentExtension under the name the dispatcher's button branch calls. */
    fun onSubmitClicked() = requestPaymentExtension()

    /**
     * Shows progress, then sends the request; the observers in observeViewModel dismiss it.
     * totalDueList holds one object with an empty PastDueFlag and empty PastDue and FullBal
     * arrays. The account is resolved the same blocking way as in onViewCreated before its number
     * is sent with the plan's instPlanType.
     */
    fun requestPaymentExtension() {
        showProgress()
        val totalDueList = JSONArray()
        val pastDueObj = JSONObject().apply {
            put("PastDueFlag", "")
            put("PastDue", JSONArray())
            put("FullBal", JSONArray())
        }
        totalDueList.put(pastDueObj)
        if (SharedAccountHolder.cachedAccount == null) {

            val result =
                Executors.newSingleThreadExecutor().run {
                    val future = submit(LoadLoginUsersTask)
                    shutdown()
                    var value: Any? = arrayListOf<AccountInfo>()
                    try {
                        value = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    value ?: arrayListOf<AccountInfo>()
                }

            val accountList = result as ArrayList<AccountInfo>
            SharedAccountHolder.cachedAccount = accountList.firstOrNull { it.isDefaultAccount }
                ?: accountList.firstOrNull()
        }
        paymentArrangementViewModel.requestFinalPaymentExtension(
            SharedAccountHolder.cachedAccount!!.utilityAccountNumber, "1", plan!!.instPlanType, "", totalDueList
        )
    }




    /** The screen that shows the result of the enrollment request: this review step. */
    val mContextInstance: InstallmentReviewFragment
        get() = this

    /**
     * Shows the plan's success sheet (DrawerFragment): the balance, the plan and its payments; its
     * buttons (DialogActionListener) close the payment arrangement screens.
     */
    fun navigateToThanksScreen(result: PaymentPlanEnrolledData, title: String) {
        // The subtitle is copied from the installment title that onViewCreated set, and the full
        // row list travels as JSON.
        val state = DrawerFragment.DrawerState().apply {
            this.title = CurrencyFormatter.formatAmount(totalAmount, 2)
            subtitle = binding.tvInstallmentTitle.text.toString()
            jsonString = ReviewItem.toJsonString(buildReviewItems(true))
            showReviewItems = true
            listener = DialogActionListener(this@InstallmentReviewFragment)
        }
        val drawer = DrawerFragment()
        // The state goes into the bundle through putSerializable, so DrawerState must be
        // Serializable.
        drawer.arguments = Bundle().apply { putSerializable("BUNDLE_DATA_KEY", state) }
        // The title argument (ML_REVIEW from the observer) becomes the fragment tag.
        drawer.show(childFragmentManager, title)
    }

    /** Shows a failed request's message (or the exception's) in an alert. */
    fun handleError(throwable: Throwable?, user: String?) {
        // The user message wins, then the throwable's message, then the generic connection-failure
        // string.
        val message = user ?: throwable?.message ?: getLocalizedString(R.string.ML_CONNECTION_FAILURE_ERROR)
        // Nothing is shown when the fragment is not attached to an activity.
        activity?.let { ScmAlertDialog.showDialog(message, it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // `!!` throws during attach if the base class supplies no callback.
        this.callback = getChangePageCallback()!!
    }

    override fun getPageTitle(): String {
        return getLocalizedString(R.string.ML_REVIEW)
    }

    companion object {
        const val NO_INDEX = 0

    }


}
