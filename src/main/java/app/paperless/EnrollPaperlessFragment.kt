/*
 * Runs paperless-billing enrolment as two pages inside fragmentContainer: the contact page
 * (EnrollStepOneFragment) and then a review page (ReviewDetailsFragment). step records which page
 * is shown and drives the stepper. submitEnrollment and goBack move it up and down together with
 * the child back stack. Data pulled from the current page through DataProvider is kept in
 * enrollmentData, which feeds both the review list and the success screen. onConfirm calls
 * serviceAddressViewModel.updatePaperlessBill; an event from it opens SuccessActivity, and a
 * message from it is shown on this screen.
 */
package app.paperless

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.misc.HttpUtils as BundleUtils
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.success.view.SuccessActivity
import com.pelnelio.sdgeemr.R
import app.account.AppConfig
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import app.layout.binding.EnrollBinding
import app.cache.tasks.UtilityLoader
import logging.ErrorLogger
import model.ContactData
import app.callback.ActionHandler
import navigation.DataProvider
import navigation.NavigationListener
import org.json.JSONArray
import org.json.JSONObject
import app.transactionresult.TransactionResultData
import review.ReviewDetailsFragment
import app.review.ReviewItem
import app.util2.SessionUtils
import app.util2.PhoneFormatter as StepperUtils
import viewmodel.EnrollViewModel
import app.api2.RequestStatusInfo
import app.util2.SessionHolder
import viewmodel.ServiceAddressViewModel

class EnrollPaperlessFragment : BaseFragment2(), ActionHandler,
    ReviewDetailsFragment.ReviewCallback, NavigationListener {

    /**
     * Starts at DEFAULT_STEP, which is 1 for the contact page. submitEnrollment raises it to 2,
     * and goBack lowers it again.
     */
    var step = DEFAULT_STEP
    lateinit var binding: EnrollBinding
    /**
     * Holds the contact data last read from the child page. It stays null until submitEnrollment
     * or onDataChanged reads it, and while it is null buildReviewItems returns an empty list.
     */
    var enrollmentData: ContactData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = EnrollBinding.inflate(inflater, container, false)
        return binding.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StepperUtils.setupStepper(view, SCMStepper.Step.TWO, SCMStepper.Step.ONE, childFragmentManager)

        SessionUtils.addFragment(
            childFragmentManager,
            R.id.fragmentContainer,
            EnrollStepOneFragment().apply {
                arguments = Bundle()
            },
            "EnrollPaperlessBillingStepOneFragment",
            false,
            false
        )
        // Puts the stepper on step 1 to match the page just added.
        updateStepper()
    }

    /** Sends the enrolment (Account/UpdatePaperlessBillStatus). */
    lateinit var serviceAddressViewModel: ServiceAddressViewModel

    override fun initViewModel() {
        val viewModel = ViewModelProvider(this)[EnrollViewModel::class.java]
        // observeViewModel reads this property, so initViewModel must have run first.
        serviceAddressViewModel = ViewModelProvider(this)[ServiceAddressViewModel::class.java]
    }

    override fun observeViewModel() {
        // Each event ends the flow through showEnrolled. Each message calls dismissDialog, closing
        // what onConfirm opened, before its text is shown.
        serviceAddressViewModel.events.observe(this) { showEnrolled(it) }
        serviceAddressViewModel.messages.observe(this) {
            dismissDialog()
            showMessage(it.message)
        }
    }

    override fun onTermsClicked() {
        val title = SessionUtils.getStringRes(R.string.ML_CommonTermsAndConditions)
        // Load the config on a background thread and wait for the result
        val bgCache = UtilityLoader(0)
        // UtilityLoader runs on its own single-thread executor. shutdown lets that thread end
        // after this one task, and future.get() makes this method wait for the result.
        val executor = Executors.newSingleThreadExecutor()
        val future = executor.submit(bgCache)
        executor.shutdown()

        // If the wait is interrupted or the loader fails, the error is logged and the result is
        // treated as no config.
        val loaded = try {
            future.get()
        } catch (e: InterruptedException) {
            ErrorLogger.log(e)
            null
        } catch (e: ExecutionException) {
            ErrorLogger.log(e)
            null
        }
        // The loader's result must be an AppConfig or null, or this cast throws. With no config,
        // or no terms URL in it, the browser opens with an empty URL.
        val appConfig = loaded as AppConfig?
        val termsUrl = appConfig?.termsAndCondition ?: ""
        SCMBrowserActivity.launch(requireContext(), termsUrl, title, "")
    }

    override fun buildHeader(): ToolbarData? {
        return buildCenterToolbar("Enroll in Paperless Billing")
    }

    override fun handleBackPressed(): Boolean {
        // Back is handled here only past the first page. On step 1 the method returns false, so
        // the caller handles it.
        if (step > DEFAULT_STEP) {
            goBack()
            return true
        }
        return false
    }

    fun goBack() {
        // Popping the review page returns to the contact page and lowers step by one, for example
        // from 2 to 1. With nothing on the child back stack, the whole activity finishes instead.
        if (childFragmentManager.backStackEntryCount > 0) {
            step -= 1
            childFragmentManager.popBackStack()
            updateStepper()
        } else {
            activity?.finish()
        }
    }

    fun updateStepper() {
        binding.stepBinding.stepper?.setCurrentStateNumber(SCMStepper.toStateNumber(step))
    }

    override fun onHidden() {}

    /**
     * Reads the current page's data before leaving it, so enrollmentData keeps what the user
     * entered.
     */
    fun onDataChanged() {
        val currentFragment =
            childFragmentManager.findFragmentById(R.id.fragmentContainer) as? DataProvider
        currentFragment?.let {
            enrollmentData = it.data as ContactData?
        }
        goBack()
    }

    /** Next from the contact step: on to the review. */
    override fun goNext() = submitEnrollment()

    /** Back keeps the data of the page on screen; see onDataChanged. */
    override fun onBack() = onDataChanged()

    /** The enrollment steps are never skipped. */
    override fun onSkip() {
    }

    override fun onReset() {
    }

    /**
     * Cancel behaves like Back: it goes one page back, or finishes the activity when there is
     * nothing to pop.
     */
    override fun onCancel() {
        goBack()
    }

    /**
     * The order matters here. The contact data is captured first because buildReviewItems reads
     * enrollmentData; then step goes to 2 and the review page is pushed.
     */
    fun submitEnrollment() {
        val currentFragment =
            childFragmentManager.findFragmentById(R.id.fragmentContainer) as? DataProvider
        currentFragment?.let {
            enrollmentData = it.data as ContactData?
        }
        step += 1

        val items = buildReviewItems()
        val reviewDetailsFragment = ReviewDetailsFragment()
        // The review items travel in the arguments as one JSON array string. For example, the
        // email item becomes an object with icon, NotificationTitle, sub_title and
        // IS_SECTION_HEADER set to false.
        val args = BundleUtils.createStringBundle(
            "com.pelnelio.scm.REVIEW_TYPE",
            "ENROLL_TEXT_TO_PAY"
        ).apply {
            val jsonList = JSONArray()
            items.forEach { item ->
                val mainObj = JSONObject().apply {
                    put("icon", item.icon)
                    put("NotificationTitle", item.title)
                    put("sub_title", item.subTitle)
                    put("IS_SECTION_HEADER", item.isSectionHeader)
                }
                jsonList.put(mainObj)
            }
            val jsonString = jsonList.toString()
            putString("com.pelnelio.scm.REVIEW_ITEMS", jsonString)
        }
        args.putBoolean("IS_EDIT_PAYMENT_KEY", false)
        reviewDetailsFragment.arguments = args

        SessionUtils.addFragment(
            childFragmentManager, R.id.fragmentContainer, reviewDetailsFragment,
            "ReviewDetailsFragment", true, true
        )

        updateStepper()
    }

    /**
     * Returns the email row and then the mobile row, using "" for any missing value. With no
     * enrollmentData the list is empty.
     */
    fun buildReviewItems(): ArrayList<ReviewItem> {
        val items = ArrayList<ReviewItem>()
        enrollmentData?.let {
            items.add(
                ReviewItem(
                    getString(R.string.scm_mail),
                    SessionUtils.getStringRes(R.string.ML_EmailAddress),
                    it.email ?: "",
                    false
                )
            )
            items.add(
                ReviewItem(
                    getString(R.string.scm_phone),
                    SessionUtils.getStringRes(R.string.ML_Mobile),
                    it.mobile ?: "",
                    false
                )
            )
            return items
        }
        return items
    }

    override fun onConfirm() {
        // The progress shown here is dismissed in showEnrolled, or when the view model posts a
        // message.
        showProgress()
        serviceAddressViewModel.updatePaperlessBill("UPDATE_PAPER_LESS_BILL_STATUS_TAG",
            SessionHolder.getInstance().userId, SessionHolder.getInstance().accountNumber, true)
    }

    /** The server's answer to the enrolment, shown on the success screen. */
    fun showEnrolled(info: RequestStatusInfo) {
        dismissDialog()
        // Without a context no success intent can be built, so the activity only finishes.
        if (context != null) {
            // The success screen repeats the same review items and carries the server's message.
            // statusLabel is "Success!" whatever info holds.
            val result = TransactionResultData().apply {
                items = buildReviewItems()
                statusLabel = "Success!"
                message = info.message

            }
            val intent = SuccessActivity.createIntent(
                requireContext(),
                result.toBundle()
            )
            startActivity(intent)
            activity?.finish()
        } else {
            activity?.finish()
        }
    }

    companion object {
        private const val DEFAULT_STEP = 1
    }
}
