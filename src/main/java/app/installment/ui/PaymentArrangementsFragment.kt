/*
 * Shows a payment-arrangements screen with one section for payment extensions and one for
 * installment plans. onCreateView inflates the layout and builds the binding objects by hand from
 * child views it looks up, and onViewCreated wires the click handlers and posts the first
 * extension data request. Results come back through the view model's LiveData streams, which
 * observeViewModel hands to observer objects that get this fragment and a numeric case.
 * loadExtensionData and loadPlanData follow one flow: make sure SharedAccountHolder has a cached
 * account, then request the final extension with an "Extension" or "Plan" tag. viewModel is
 * lateinit, so initViewModel must run before any request or observation uses it.
 */
package app.installment.ui

import app.account.AccountInfo
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.cca.CcaImageUtils
import app.bill.chart.ClickListener
import app.click.BaseFragment2
import app.click.DispatchClickListener
import app.click.ToolbarData
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import app.layout.binding.CardBinding
import app.layout.binding.ImageListBinding
import databinding.PaymentArrangementsBinding
import databinding.PaymentPlanEnrolledBinding
import payment.extension.PaymentExtensionViewModel
import navigation.ModuleHost
import imageloader.DividerBinding
import logging.ErrorLogger
import app.observers.ClickHandler
import app.observers.ClickHandler2 as FragmentClickListener
import app.observers.ScreenObserver
import app.payment.ActiveInstallmentHead
import app.payment.PaymentArrangementData
import app.cache.tasks.LoadLoginUsersTask
import app.ui.click.ChangeObserver
import app.ui.click.SwitchObserver
import util.LabelUtils
import app.util2.SessionHolder
import app.util2.ViewUtils
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

class PaymentArrangementsFragment : BaseFragment2() {
    companion object {
        /** The value the dispatcher's reload branch (app.ui.click.ClickDispatcher 10) reads first. */
        const val initialValue = 0
    }

    /**
     * Starts as an empty PaymentArrangementData and is replaced through the helper property when a
     * response arrives.
     */
    var paymentArrangementData = PaymentArrangementData()
    var items = ArrayList<ActiveInstallmentHead>()
    /**
     * Assigned at the end of onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PaymentArrangementsBinding
    lateinit var viewModel: PaymentExtensionViewModel

    /**
     * Set in onAttach. It stays null when the host context is not a ModuleHost.
     */
    var listener: ModuleHost? = null
    /**
     * True after loadExtensionData and false after loadPlanData, so it records which tag the
     * latest final request carried.
     */
    var isExtensionSelected = false

    /**
     * paymentArrangementData under the name the response observer (SwitchObserver case 2) writes and
     * the extension and plan launchers read: the last extension response, whose raw JSON those screens get.
     */
    var helper: PaymentArrangementData
        get() = paymentArrangementData
        set(value) {
            paymentArrangementData = value
        }
    /**
     * One-shot flag. onViewCreated reads it from the arguments, the next loadPaymentExtension
     * sends it, and that call then resets it to false.
     */
    var isSaveForInteraction = false

    /**
     * Supplies a toolbar with the payment arrangements label only when this fragment is top-level.
     * Nested inside another fragment it returns null.
     */
    override fun buildHeader(): ToolbarData? = if (parentFragment == null) {

        createToolbarData(
            LabelUtils.getLabel(R.string.ML_PAYMENT_ARRANGEMENTS),
            images = CcaImageUtils.getToolbarImages(1)
        )
    } else {
        null
    }

    /**
     * Shows progress, then posts the extension data request built from the active account in
     * SessionHolder. The response arrives under the tag passed to post, not as a return value.
     */
    fun loadPaymentExtension() {
        showProgress()
        val userId = SessionHolder.activeAccount.userId
        val accountId = SessionHolder.activeAccount.accountNumber
        val utilityAccountNumber = SessionHolder.activeAccount.utilityAccountNumber

        val provider = viewModel.repository
        val params = HashMap<String, Any>()
        params["UtilityAccountNo"] = utilityAccountNumber
        params["AccountId"] = accountId
        params["UserId"] = userId
        // The id and filter fields are sent as 0, and the date and format fields as the string
        // "null" rather than being left out.
        params["CustomerUniqueID"] = 0
        params["Extensiondate"] = "null"
        params["ExtensionId"] = 0
        params["filterid"] = 0
        params["Action"] = "3"
        params["Channel"] = "Mobile"
        // Asks the service to expand the nested collections: eligible extensions with their
        // FullBal and PastDue parts, eligible plans with installment details, the active
        // extension, and the active plan head with its plans.
        params["expand"] =
            "EligiblePaymentExtensions/FullBal,EligiblePaymentExtensions/PastDue,EligibleInstallmntPlans/InstallmentDetail,ActivePaymntExtension,ActiveInstallmntPlanHead/ActiveInstallmntPlan"
        params["format"] = "null"
        params["IsSaveInteraction"] = isSaveForInteraction
        provider.post(
            "https://api.utility.example/v1/PayArrangement/GetDataforPaymentExtension",
            "GET_PAYMENT_EXTENSION_TAG",
            params
        )
        // Reset right after posting, so later reloads send false unless the flag is set again.
        isSaveForInteraction = false
    }

    /** The final extension request (loadExtensionData), under the name the retry listener calls. */
    fun loadFinalPaymentExtension() = loadExtensionData()

    /**
     * Marks the extension choice, builds the past-due payload, makes sure an account is cached,
     * and requests the final extension for that account's utility account number.
     */
    fun loadExtensionData() {
        isExtensionSelected = true
        // Builds a one-element array, [{"PastDueFlag":"","PastDue":[],"FullBal":[]}], with an
        // empty flag and empty lists.
        val pastDueJSONArray = JSONArray()
        val pastDueJSONObject = JSONObject()
        pastDueJSONObject.put("PastDueFlag", "")
        pastDueJSONObject.put("PastDue", JSONArray())
        pastDueJSONObject.put("FullBal", JSONArray())
        pastDueJSONArray.put(pastDueJSONObject)
        // The account lookup runs only when nothing is cached. Once an account is stored, later
        // calls skip it.
        if (SharedAccountHolder.cachedAccount == null) {
            // no account cached yet: load the stored accounts and pick the default one
            val task = LoadLoginUsersTask
            var accounts = ArrayList<AccountInfo>()
            try {
                val executorService =
                    Executors.newSingleThreadExecutor()
                // future.get() blocks the calling thread until the task finishes. shutdown() stops
                // the executor from taking new work, and the submitted task still runs to
                // completion.
                val future = executorService.submit(task)
                executorService.shutdown()
                accounts = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            var account: AccountInfo? = null
            // Takes the first account marked as default, and otherwise the first in the list. For
            // example, [A, B(default)] picks B, [A, C] picks A, and an empty list leaves null.
            if (accounts.isNotEmpty()) {
                for (temp in accounts) {
                    if (temp.isDefaultAccount) {
                        account = temp
                        break
                    }
                }
                if (account == null) {
                    account = accounts[0]
                }
            }
            // Null is stored as well, so the next call tries the lookup again.
            SharedAccountHolder.cachedAccount = account
        }
        // Skipped when no account could be loaded. The "Extension" tag marks this as an extension request.
        val cachedAccount = SharedAccountHolder.cachedAccount ?: return
        viewModel.requestFinalPaymentExtension(
            cachedAccount.utilityAccountNumber,
            "2",
            "",
            "",
            pastDueJSONArray,
            "Extension"
        )
    }

    /**
     * Follows loadExtensionData step by step, except that it clears isExtensionSelected and tags
     * the request "Plan".
     */
    fun loadPlanData() {
        isExtensionSelected = false
        val pastDueJSONArray = JSONArray()
        val pastDueJSONObject = JSONObject()
        pastDueJSONObject.put("PastDueFlag", "")
        pastDueJSONObject.put("PastDue", JSONArray())
        pastDueJSONObject.put("FullBal", JSONArray())
        pastDueJSONArray.put(pastDueJSONObject)
        // Repeats the lookup in loadExtensionData: default account first, then the first account,
        // and null when loading fails or finds none.
        if (SharedAccountHolder.cachedAccount == null) {
            // no account cached yet: load the stored accounts and pick the default one
            val task = LoadLoginUsersTask
            var accounts = ArrayList<AccountInfo>()
            try {
                val executorService =
                    Executors.newSingleThreadExecutor()
                val future = executorService.submit(task)
                executorService.shutdown()
                accounts = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            var account: AccountInfo? = null
            if (accounts.isNotEmpty()) {
                for (temp in accounts) {
                    if (temp.isDefaultAccount) {
                        account = temp
                        break
                    }
                }
                if (account == null) {
                    account = accounts[0]
                }
            }
            SharedAccountHolder.cachedAccount = account
        }
        val cachedAccount = SharedAccountHolder.cachedAccount ?: return
        viewModel.requestFinalPaymentExtension(
            cachedAccount.utilityAccountNumber,
            "2",
            "",
            "",
            pastDueJSONArray,
            "Plan"
        )
    }

    /**
     * Registers three observers tied to this fragment's lifecycle, one each for the extension
     * response, the final payment response and the loading state. Each observer gets this fragment
     * and a case number that selects its branch.
     */
    override fun observeViewModel() {
        viewModel.extensionLiveData.observe(
            this,
            SwitchObserver(this, 2)
        )
        viewModel.finalPaymentLiveData.observe(
            this,
            ChangeObserver(this, 2)
        )
        viewModel.loadingLiveData.observe(
            this,
            ScreenObserver(this, 6)
        )
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
     * returned while the fragment's view model store lives.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[PaymentExtensionViewModel::class.java]
    }

    /**
     * Inflates without attaching to the container, then looks up every child the bindings need.
     * Any missing id fails at once with the resource name instead of a later null access.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View =
            inflater.inflate(R.layout.payment_arrangements_fragments, container, false)
        val icPlanRightArrow: IconTextView = requireChildView(view, R.id.icPlanRightArrow)
        val icRightArrow: IconTextView = requireChildView(view, R.id.icRightArrow)
        val includeCCAHeaderImagesLayout: View = requireChildView(
            view,
            R.id.includeCCAHeaderImagesLayout
        )

        val bindingImageList =
            ImageListBinding.bindImageList(includeCCAHeaderImagesLayout)
        val paymentExtensionContainer: LinearLayout = requireChildView(view, R.id.payment_extension_container)
        val paymentExtensionEnrolledView: View =
            requireChildView(view, R.id.payment_extension_enrolled_layout)

        // These children are searched inside the enrolled extension card, so ids resolve within
        // that card only.
        val amountDivider: View = requireChildView(paymentExtensionEnrolledView, R.id.amount_divider)
        val dBindingAmount = DividerBinding(amountDivider)
        val amountLabel: SCMTextView = requireChildView(paymentExtensionEnrolledView, R.id.amount_label)
        val amountValue: SCMTextView = requireChildView(paymentExtensionEnrolledView, R.id.amount_value)

        val btnMakePayment: SCMButton = requireChildView(paymentExtensionEnrolledView, R.id.btnMakePayment)
        val editBtn: SCMTextView = requireChildView(paymentExtensionEnrolledView, R.id.edit_btn)
        val extendedLabel: SCMTextView = requireChildView(paymentExtensionEnrolledView, R.id.extended_label)
        val extendedValue: SCMTextView = requireChildView(paymentExtensionEnrolledView, R.id.extended_value)

        val amountValueDivider: View = requireChildView(paymentExtensionEnrolledView, R.id.extended_value_divider)
        val dBindingExtValue = DividerBinding(amountValueDivider)
        val moreIcon: IconTextView = requireChildView(paymentExtensionEnrolledView, R.id.more_icon)

        val originDateDivider: View = requireChildView(paymentExtensionEnrolledView, R.id.original_date_divider)
        val dBindingOrigin = DividerBinding(originDateDivider)
        val originalDueDateLabel: SCMTextView = requireChildView(paymentExtensionEnrolledView, R.id.original_due_date_label)
        val originalDueDateValue: SCMTextView = requireChildView(paymentExtensionEnrolledView, R.id.original_due_date_value)

        val paymentExtensionDivider: View =
            requireChildView(paymentExtensionEnrolledView, R.id.payment_extension_divider)
        val dBindingPayment = DividerBinding(paymentExtensionDivider)
        val paymentExtensionLabel: SCMTextView =
            requireChildView(paymentExtensionEnrolledView, R.id.payment_extension_label)
        val tvStatus: SCMTextView = requireChildView(paymentExtensionEnrolledView, R.id.tvStatus)

        // The card's root is cast to RelativeLayout. A different root type in the layout throws
        // ClassCastException here.
        val paymentExtensionEnrolled =
            CardBinding(
                paymentExtensionEnrolledView as RelativeLayout,
                dBindingAmount,
                amountLabel,
                amountValue,
                btnMakePayment,
                editBtn,
                extendedLabel,
                extendedValue,
                dBindingExtValue,
                moreIcon,
                dBindingOrigin,
                originalDueDateLabel,
                originalDueDateValue,
                dBindingPayment,
                paymentExtensionLabel,
                tvStatus
            )

        val paymentPlanContainer: LinearLayout = requireChildView(view, R.id.payment_plan_container)
        val paymentPlanEligibleLayout: LinearLayout =
            requireChildView(view, R.id.payment_plan_eligible_layout)

        // The enrolled plan card. Its children are looked up inside it, like those of the
        // extension card.
        val ppe: View = requireChildView(view, R.id.payment_plan_enrolled_layout)

        val paymentPlanBottomFL: LinearLayout = requireChildView(ppe, R.id.bottom_layout)
        val paymentPlanCreationDate: SCMTextView = requireChildView(ppe, R.id.creation_date)
        val paymentPlanEditButton: SCMButton = requireChildView(ppe, R.id.edit_plan_btn)
        val paymentPlanEnrollContentLayout: LinearLayout = requireChildView(ppe, R.id.enroll_content_layout)
        val paymentPlanEnrolledAmount: SCMTextView = requireChildView(ppe, R.id.enrolled_amount)
        val paymentPlanIconText: IconTextView = requireChildView(ppe, R.id.iconText)
        val paymentPlanMakePaymentButton: SCMTextView =
            requireChildView(ppe, R.id.make_payment_btn)
        val rcvInstallmntedItems: RecyclerView = requireChildView(ppe, R.id.rcvInstallmentEnrollItems)

        // The plan card's root is also cast to RelativeLayout.
        val paymentPlanEnrolled =
	            PaymentPlanEnrolledBinding(
                ppe as RelativeLayout,
                paymentPlanBottomFL,
                paymentPlanCreationDate,
                paymentPlanEditButton,
                paymentPlanEnrollContentLayout,
                paymentPlanEnrolledAmount,
                paymentPlanIconText,
                paymentPlanMakePaymentButton,
                rcvInstallmntedItems
            )

        val tvPaymentExtensionNotEligible: SCMTextView =
            requireChildView(view, R.id.tvPaymentExtensionNotEligible)
        val tvPaymentPlanNotEligible: SCMTextView =
            requireChildView(view, R.id.tv_payment_plan_noteligible)
        val tvPlanEligibleAmount: SCMTextView = requireChildView(view, R.id.tv_plan_eligible_amount)
        val tvPlanEligibleAmountValue: SCMTextView =
            requireChildView(view, R.id.tv_plan_eligible_amount_value)
        val unenrolledLayoutContainer: LinearLayout =
            requireChildView(view, R.id.unenrolled_layout_container)
        // Built last, once every child has been found. The root view itself must be a
        // LinearLayout.
        binding = PaymentArrangementsBinding(
            view as LinearLayout,
            icPlanRightArrow,
            icRightArrow,
            bindingImageList,
            paymentExtensionContainer,
            paymentExtensionEnrolled,
            paymentPlanContainer,
            paymentPlanEligibleLayout,
            paymentPlanEnrolled,
            tvPaymentExtensionNotEligible,
            tvPaymentPlanNotEligible,
            tvPlanEligibleAmount,
            tvPlanEligibleAmountValue,
            unenrolledLayoutContainer
        )
        return view
    }

    // Looks up a required child view and fails with the resource name when it is missing.
    private fun <T : View> requireChildView(parent: View, id: Int): T =
        ViewBindings.findChildViewById<T>(parent, id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + parent.resources.getResourceName(id)
            )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle or key gives false. This is set before the request further
        // down, so the flag goes out with that first request.
        isSaveForInteraction = arguments?.getBoolean("IS_SAVE_FOR_INTERACTION_KEY") ?: false

        // setClickListeners
        ViewUtils.setHighlightForeground(binding.paymentExtensionContainer)
        ViewUtils.setHighlightForeground(binding.paymentPlanContainer)

        // One Bundle instance is shared by the extension and plan container click handlers.
        val bundle = Bundle()
        binding.paymentExtensionContainer.setOnClickListener(
            ClickHandler(
                bundle,
                this,
                5
            )
        )
        binding.paymentPlanContainer.setOnClickListener(
            ClickListener(
                bundle,
                this,
                2
            )
        )
        // The creation date text of the enrolled plan is clickable.
        binding.paymentPlanEnrolled.creationDate.setOnClickListener(
            FragmentClickListener(
                this,
                9
            )
        )
        // The edit button of the enrolled extension card gets a DispatchClickListener.
        binding.paymentExtensionEnrolled.editBtn.setOnClickListener(
            DispatchClickListener(this, 17)
        )

        // get data from server and set to ui;
        loadPaymentExtension()
        // init ui header
        val lineView: LinearLayout =
            binding.includeCcaHeaderImagesLayout.ccaImagesHeaderLayout
        // The last argument is true only for a top-level fragment, the same condition buildHeader
        // uses for its toolbar.
        CcaImageUtils.showHeaderImages(
            lineView,
            CcaImageUtils.getImageIds(1),
            CcaImageUtils.createImageClickListener(),
            true,
            parentFragment == null
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that is not a ModuleHost leaves listener null instead of
        // throwing.
        listener = context as? ModuleHost
    }
}
