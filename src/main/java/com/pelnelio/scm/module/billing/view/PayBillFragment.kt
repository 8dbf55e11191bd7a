/*
 * Hosts a two-step pay-bill flow inside a child fragment container: step one
 * (PayBillStepOneFragment) is added in initUI, and the review step (ReviewDetailsFragment) is
 * pushed on the child back stack by navigateToReview. currentStep follows these moves and drives
 * the stepper, and goBack either pops the review or finishes the activity. Payment data is pulled
 * from step one through DataProvider when moving forward or back, and onConfirm sends it through
 * PaymentViewModel with a cached or freshly loaded account. Arguments from createArguments decide
 * whether an existing payment document is being edited. onCreateView must bind the views before
 * onViewCreated runs initUI.
 */
package com.pelnelio.scm.module.billing.view

import app.account.AccountInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import app.util2.SharedAccountHolder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.billing6.BillingContext
import app.layout.binding.FrameBinding
import app.layout.binding.ImageListBinding
import app.layout.binding.StepperBinding
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import links.AppConstants
import app.currency.CurrencyFormatter
import app.misc.HttpUtils as SharedHelpers
import app.cca.CcaImageUtils
import app.payment.AccountBalance
import app.callback.ActionHandler
import navigation.DataProvider
import navigation.NavigationListener
import app.observers.ObserverDispatcher
import app.observers.getDefaultAccount
import app.observers.ObserverDispatcher2
import app.observers.PayBillStepOneFragment
import org.json.JSONArray
import org.json.JSONObject
import app.payment2.PaymentViewModel
import app.cache.PreferenceStore
import review.ReviewDetailsFragment
import app.review.ReviewItem
import app.util2.SessionUtils
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.PhoneFormatter as StepperUtils
import app.util2.hasText
import views.ViewFinder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors

class PayBillFragment : BaseFragment2(), ActionHandler, ReviewDetailsFragment.ReviewCallback,
    NavigationListener {

    private lateinit var binding: FrameBinding

    private lateinit var makePaymentViewModel: PaymentViewModel
    /**
     * Null until navigateToReview or onStepOneBack reads it from step one; while null, onConfirm
     * does nothing.
     */
    var paymentData: AccountBalance? = null
    /**
     * Set only in initUI, and only when the arguments carry the detail flag and a non-empty JSON
     * string.
     */
    private var paymentDocument: BillingContext? = null
    /**
     * Switches the toolbar title and is passed to the review step as IS_EDIT_PAYMENT_KEY.
     */
    private var isEditPayment = false

    /**
     * 1 is step one and 2 is the review; navigateToReview raises it and goBack lowers it.
     */
    private var currentStep = 1



    companion object {
        /**
         * Builds the keys that initUI reads. For example, with no context and an empty balance the
         * bundle is empty, so isEditPayment stays false and the amount forwarded to step one is
         * null.
         */
        fun createArguments(
            billingContext: BillingContext? = null,
            totalBalance: String = ""
        ): Bundle {
            return Bundle().apply {
                if (billingContext != null) {
                    putString(
                        "PAYMENT_ACTIVITY_DATA_KEY",
                        billingContext.json
                    )
                    putBoolean("IS_FOR_PAYMENT_DETAIL_KEY", true)
                }
                // The amount key is written only when hasText accepts totalBalance.
                if (totalBalance.hasText())
                    putString("PAYMENT_AMOUNT_KEY", totalBalance)
            }
        }
    }

    override fun initViewModel() {
        makePaymentViewModel = ViewModelProvider(this)[PaymentViewModel::class.java]
    }


    override fun observeViewModel() {
        makePaymentViewModel.events.observe(
            this,
            ObserverDispatcher2(this, 0)
        )
        makePaymentViewModel.messages.observe(
            this,
            ObserverDispatcher(this, 0)
        )
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pay_bill, container, false)
        val coordinatorLayout = view as CoordinatorLayout
        // missingId always holds the ID being looked up, so the exception names the first view
        // that was not found. For example, if the container and header are found but the stepper
        // is not, the message names stepperIncludeLayout.
        var missingId = R.id.fragmentContainer
        val fragmentContainer = ViewFinder.findChildViewById(view, R.id.fragmentContainer) as FrameLayout?
        if (fragmentContainer != null) {
            missingId = R.id.includeCCAHeaderImagesLayout
            val headerImagesView = ViewFinder.findChildViewById<View>(view, R.id.includeCCAHeaderImagesLayout)
            if (headerImagesView != null) {
                val headerImages = ImageListBinding.bindImageList(headerImagesView)
                missingId = R.id.stepperIncludeLayout
                val stepperView = ViewFinder.findChildViewById<View>(view, R.id.stepperIncludeLayout)
                if (stepperView != null) {
                    val stepper = StepperBinding.bind(stepperView)
                    binding = FrameBinding(
                        coordinatorLayout,
                        coordinatorLayout,
                        fragmentContainer,
                        headerImages,
                        stepper
                    )
                    return coordinatorLayout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Cancelling behaves like back: it pops the review or finishes the activity.
     */
    override fun onCancel() {
        goBack()
    }

    /** The Continue of step one: on to the review. */
    override fun goNext() = navigateToReview()

    /** Back from step one keeps its data; see onStepOneBack. */
    override fun onBack() = onStepOneBack()

    /** Pay-bill steps are never skipped. */
    override fun onSkip() {
    }

    override fun onReset() {
    }

    fun onStepOneBack() {
        val fragment = childFragmentManager.findFragmentByTag("PayBillStepOneFragment")
        if (fragment is DataProvider) {
            // The cast throws if step one returns anything other than an AccountBalance.
            paymentData = fragment.getData() as AccountBalance
        }
        goBack()
    }

    /**
     * Does nothing until paymentData has been captured from step one. If no account is cached in
     * SharedAccountHolder.cachedAccount, one is loaded and cached before the payment request is sent.
     */
    override fun onConfirm() {
        paymentData?.let {
            showProgress()
            val account = SharedAccountHolder.cachedAccount
            if (account == null) {

                // The load runs on a worker thread, and the payment request is sent on the UI
                // thread once it finishes, so the calling thread is not blocked.
                val executorService = Executors.newSingleThreadExecutor()
                executorService.execute {
                    // The account flagged as default is preferred, otherwise the first one. If the
                    // load is interrupted or fails, the error is logged, no account is found and
                    // the !! in sendPayment throws.
                    val defaultAccount = SessionUtils.getDefaultAccount()
                    activity?.runOnUiThread {
                        // load account to shared
                        SharedAccountHolder.cachedAccount = defaultAccount
                        // it is the paymentData captured when confirm was pressed, not the value
                        // at the time the load completes.
                        sendPayment(defaultAccount, it)
                    }
                }
                // Calling shutdown after execute still lets the queued task run, and no new work is
                // accepted.
                executorService.shutdown()
            } else {
                sendPayment(account, it)
            }
        }

    }

    /**
     * The account and its bpNumber, firstName and lastName must be non-null, as must the bank ID
     * and payment date; each !! throws otherwise. The date is formatted with Locale.US so its
     * digits do not depend on the device locale. The document ID is empty when no payment document
     * is being edited.
     */
    private fun sendPayment(account: AccountInfo?, data: AccountBalance) {
        account!!.run {
            makePaymentViewModel.createPayment(
                "MAKE_PAYMENT_TAG",
                "1",
                userId,
                bpNumber!!,
                utilityAccountNumber,
                data.amount.toString(),
                data.paymentMethod?.bankId!!,
                SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss",
                    Locale.US
                ).format(data.paymentDate!!),
                firstName!!,
                lastName!!,
                "1",
                paymentDocument?.paymentDocumentId ?: ""
            )
        }
    }


    private fun initUI(view: View) {

        arguments?.let {
            if (it.getBoolean("IS_FOR_PAYMENT_DETAIL_KEY")) {
                isEditPayment = true

                paymentDocument =
                    if (it.getString("PAYMENT_ACTIVITY_DATA_KEY").hasText())
                        BillingContext.deserialize(
                            JSONObject(requireArguments().getString("PAYMENT_ACTIVITY_DATA_KEY")!!)
                        )
                    else null
            }
        }


        StepperUtils.setupStepper(
            view,
            SCMStepper.Step.TWO,
            SCMStepper.Step.ONE,
            childFragmentManager
        )

        val paymentAmount = arguments?.getString("PAYMENT_AMOUNT_KEY")

        // Mirrors the createArguments keys so step one sees the same edit flag and amount; the
        // amount may be null.
        val data = Bundle().apply {
            paymentDocument?.run {
                putString("PAYMENT_ACTIVITY_DATA_KEY", json)
                putBoolean("IS_FOR_PAYMENT_DETAIL_KEY", true)
            }

            putString("PAYMENT_AMOUNT_KEY", paymentAmount)
        }

        val fragment = PayBillStepOneFragment().apply {
            arguments = data
        }

        // The tag is what navigateToReview and onStepOneBack use to find step one again.
        ResourceStrings.addFragment(
            childFragmentManager,
            R.id.fragmentContainer,
            fragment,
            "PayBillStepOneFragment"
        )

        // At this point currentStep is still 1.
        updateStepper()



        // The header image layout's root must be a LinearLayout, or the cast throws.
        with(binding.pager.root as LinearLayout) {
            CcaImageUtils.loadImagePath(
                this,
                CcaImageUtils.getHeaderImages(1),
                CcaImageUtils.getImageOptions(),
                true
            )
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
    }



    /** A dialog of step one was closed: the step title is shown again. */
    fun onStepDialogDismissed() = updateStepper()

    /**
     * Called after every step change and after a step-one dialog closes, so the stepper always
     * reflects currentStep.
     */
    private fun updateStepper() {
        binding.stepper.stepper?.setCurrentStateNumber(
            SCMStepper.stateForStep(
                currentStep
            )
        )
    }

    /**
     * Builds three rows: amount, bank account and date. With no paymentData the amount row formats
     * "0.0" to 2 places, and the bank and date rows are empty strings.
     */
    fun buildReviewItems(): ArrayList<ReviewItem> {
        val items = ArrayList<ReviewItem>()
        val r = ResourceStrings

        items.add(
            ReviewItem(
                getString(R.string.sdge_icon_monetization),
                r.getStringRes(R.string.ML_PAYMENT_AMOUNT),
                CurrencyFormatter.formatAmount(
                    (paymentData?.amount ?: 0.0).toString(),
                    2
                ),
                false
            )
        )
        items.add(
            ReviewItem(
                getString(R.string.sdge_payment_method_bank),
                r.getStringRes(R.string.ML_BANK_ACCOUNT),
                paymentData?.paymentMethod?.paymentMethodText.orEmpty(),
                false
            )
        )
        items.add(
            ReviewItem(
                getString(R.string.sdge_icon_event_icon),
                r.getStringRes(R.string.ML_PAYMENT_DATE),
                paymentData?.paymentDate?.run {
                    // Shows the date as month, day and year in the device locale; if formatting
                    // throws, the helper logs the error and supplies the text.
                    try {
                        SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(this)
                    } catch (ex: Exception) {
                        SharedHelpers.logAndFormatDate(ex, this)
                    }
                }.orEmpty(),
                false
            )
        )
        return items
    }

    fun navigateToReview() {
        val fragment = childFragmentManager.findFragmentByTag("PayBillStepOneFragment")
        if (fragment is DataProvider) {
            paymentData = fragment.getData() as AccountBalance
        }

        // The step is raised before the review is added, so the updateStepper call at the end
        // shows step 2.
        currentStep++

        val reviewItems = buildReviewItems()

        val fragmentToAdd = ReviewDetailsFragment()
        val reviewArguments = bundleOf("com.pelnelio.scm.REVIEW_TYPE" to "PAY_BILL")
        // Each row becomes a JSON object with the keys icon, NotificationTitle, sub_title and
        // IS_SECTION_HEADER, and the array goes to the review as one string.
        val itemsJson = JSONArray()
        for (item in reviewItems) {
            val itemJson = JSONObject()
            itemJson.put("icon", item.icon)
            itemJson.put("NotificationTitle", item.title)
            itemJson.put("sub_title", item.subTitle)
            itemJson.put("IS_SECTION_HEADER", item.isSectionHeader)
            itemsJson.put(itemJson)
        }
        reviewArguments.putString("com.pelnelio.scm.REVIEW_ITEMS", itemsJson.toString())
        reviewArguments.putBoolean("IS_EDIT_PAYMENT_KEY", isEditPayment)
        fragmentToAdd.arguments = reviewArguments

        // Adding to the back stack is what lets goBack pop the review and find backStackEntryCount
        // above zero.
        ResourceStrings.addFragment(
            childFragmentManager, R.id.fragmentContainer, fragmentToAdd,
            "ReviewDetailsFragment", false, addToBackStack = true
        )
        updateStepper()
    }

    override fun onTermsClicked() {
        activity?.let { v ->
            SCMBrowserActivity.open(v, AppConstants.termsUrl, getLocalizedString(R.string.ML_SDGE), "")
        }

    }

    /**
     * On step one the child back stack is empty, so the activity is finished instead of a step
     * being undone.
     */
    private fun goBack() {
        if (childFragmentManager.backStackEntryCount > 0) {
            currentStep--
            childFragmentManager.popBackStack() // go back
            updateStepper()
        } else
            activity?.finish()
    }

    /**
     * Returns true only past step one, where it steps back itself; on step one it returns false so
     * the back press is left to the caller.
     */
    override fun handleBackPressed(): Boolean {
        return if (currentStep > 1) {
            goBack()
            true
        } else {
            false
        }

    }


    override fun buildHeader(): ToolbarData {
        // A logged-in user sees the edit or make-payment title chosen by isEditPayment; otherwise
        // a fixed English title is used.
        val title = if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login"))
            getLocalizedString(if (isEditPayment) R.string.ML_EDIT_PAYMENT else R.string.ML_MAKE_A_PAYMENT)
        else "Pay a bill"
        return createToolbarData(
            title,
            image = CcaImageUtils.getHeaderIcon(1)
        )
    }

}
