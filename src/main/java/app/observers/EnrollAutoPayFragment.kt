/*
 * Runs a two-step auto pay enrollment inside a child fragment container. It reads payment data and
 * an optional account balance JSON from its arguments and shows the first step. goNext pulls the
 * edited data back from that step and pushes a review page built from it. The step counter, the
 * current child and the payment data are shared state that goNext and navigateBack keep in line
 * with the child back stack, and refreshStepper redraws the header after each change. onConfirm
 * resolves a login user, caches it in a shared holder and asks the view model to enroll, whose
 * response and error data are observed by observers handed this fragment.
 */
package app.observers

import app.util2.SessionUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.account.AccountInfo
import app.billing3.AccountBalance
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.EnrollBinding
import review.ReviewDetailsFragment
import app.misc.HttpUtils
import app.payment2.AutoPayViewModel
import app.review.ReviewItem
import links.AppConstants
import app.callback.ActionHandler
import autopay.PaymentAccount as AutoPayData
import navigation.DataProvider as AutoPayDataFragment
import app.cca.CcaImageUtils
import logging.ErrorLogger
import app.callback.PageTitleProvider as IPageTitle
import navigation.NavigationListener
import app.util2.PhoneFormatter as StepperUtils
import text.StringUtils
import app.util2.ViewUtils
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import app.observers.ResponseObserver as ApiErrorObserver
import app.observers.ViewModelObserver as AutoPayResponseObserver

class EnrollAutoPayFragment : BaseFragment2(), ActionHandler, ReviewDetailsFragment.ReviewCallback, NavigationListener {

    /**
     * Set in onCreateView; onViewCreated and refreshStepper read it, so touching it before the
     * view exists throws for an uninitialized lateinit.
     */
    private lateinit var binding: EnrollBinding

    private lateinit var viewModel: AutoPayViewModel
    /**
     * Replaced from the child on goNext and onBack, and handed back to the restored child by
     * navigateBack, so edits survive moving between steps.
     */
    private var autoPayData: AutoPayData? = null
    /**
     * One-based: goNext adds one, and navigateBack subtracts one only when the child back stack
     * has an entry to pop.
     */
    private var step = 1
    /**
     * The child most recently added; refreshStepper takes the stepper title from it.
     */
    private var currentFragment: Fragment? = null
    private var accountBalanceData: AccountBalance? = null

    companion object {
        const val DEFAULT_STEP_FLAG = 0
    }

    override fun buildHeader(): ToolbarData {
        return createToolbarData("Enroll in Auto Pay", ccaImage = CcaImageUtils.getCcaImage(1))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        autoPayData = arguments?.getParcelable("com.pelnelio.scm.AUTOPAY_DATA")
        // The balance travels as a JSON string and is parsed only when the key holds text, so a
        // missing or blank value leaves the balance null; a malformed string makes JSONObject
        // throw.
        accountBalanceData = if (StringUtils.hasText(arguments?.getString("ACCOUNT_BALANCE_DATA_KEY"))) {
            AccountBalance.fromJson(JSONObject(requireArguments().getString("ACCOUNT_BALANCE_DATA_KEY")!!))
        } else null

        StepperUtils.setupStepper(view, SCMStepper.Step.TWO, SCMStepper.Step.ONE, childFragmentManager)

        showFragmentStep(autoPayData, accountBalanceData)

        CcaImageUtils.showImages(
            binding.headerBinding.root as LinearLayout,
            CcaImageUtils.getHeaderImages(1),
            CcaImageUtils.defaultImageOptions(),
            true
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EnrollBinding.inflate(inflater, container, false)
        return binding.rootLayout
    }

    /**
     * Nothing is sent when no login user can be resolved.
     */
    override fun onConfirm() {
        // Load the stored login users once and remember the preferred one
        if (app.util2.SharedAccountHolder.cachedAccount == null) {
            // The users are loaded on a single-thread executor while this thread blocks in
            // future.get(); shutdown just after submit still lets the queued task finish. On
            // interruption or task failure the error is logged and the empty list is kept, so the
            // cached account stays null.
            var otaUsers: ArrayList<AccountInfo> = ArrayList()
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(LoadLoginUsersTask)
            executor.shutdown()
            try {
                otaUsers = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            // The default account wins, else the first one; an empty list stores null, and the
            // load is tried again on the next confirm.
            app.util2.SharedAccountHolder.cachedAccount = otaUsers.firstOrNull { it.isDefaultAccount } ?: otaUsers.getOrNull(0)
        }
        // Returns before showProgress, so no spinner is left showing when no user exists.
        val otaUser = app.util2.SharedAccountHolder.cachedAccount ?: return
        showProgress()
        // With no payment data the option falls back to "1" and the method id and account number
        // to empty strings.
        viewModel.enrollAutoPay(
            "ENROLL_AUTOPAY_TAG",
            true,
            otaUser.userId(),
            otaUser.accountNumber(),
            otaUser.contractAccount(),
            otaUser.bpNumber(),
            autoPayData?.paymentOption ?: "1",
            autoPayData?.paymentMethod?.id ?: "",
            otaUser.address(),
            autoPayData?.paymentMethod?.accountNumber() ?: "",
            arrayListOf(otaUser.contractAccount()),
            false
        )
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(AutoPayViewModel::class.java)
    }

    override fun observeViewModel() {
        viewModel.enrollAutoPayResponse.observe(this, AutoPayResponseObserver(this, 0))

        viewModel.errorData.observe(this, ApiErrorObserver(this, 0))
    }

    /**
     * Null values are left out of the bundle, so the first step finds absent keys, just as this
     * fragment did when it received none.
     */
    private fun showFragmentStep(autoPayData: AutoPayData?, accountBalanceData: AccountBalance?) {
        val bundle = Bundle()
        if (autoPayData != null) {
            bundle.putParcelable("com.pelnelio.scm.AUTOPAY_DATA", autoPayData)
        }
        if (accountBalanceData != null) {
            // The raw JSON goes on under the same key, so the first step can parse it the same way
            // onViewCreated does.
            bundle.putString("ACCOUNT_BALANCE_DATA_KEY", accountBalanceData.rawJson)
        }

        val fragment = EnrollAutoPayStepOneFragment().apply {
            arguments = Bundle().apply { putAll(bundle) }
        }
        SessionUtils.addFragment(childFragmentManager, R.id.fragmentContainer, fragment,
            "EnrollAutoPayStepOneFragment", false, false)

        currentFragment = fragment
        refreshStepper()
    }

    /**
     * The current step's data is saved before going back, so navigateBack hands the latest edits
     * to the restored step.
     */
    override fun onBack() {
        childFragmentManager.findFragmentById(R.id.fragmentContainer).apply {
            if (this is AutoPayDataFragment) {
                autoPayData = this.getData() as AutoPayData?
            }
        }
        navigateBack()
    }

    override fun handleBackPressed(): Boolean {
        // Past the first step a back press moves one step back and is consumed. At step 1 it
        // returns false, so the press is not consumed here.
        return if (step > 1) {
            navigateBack()
            true
        } else {
            false
        }
    }

    override fun onCancel() {
        navigateBack()
    }

    /**
     * If the child back stack is empty there is no earlier step, and the hosting activity is
     * finished.
     */
    fun navigateBack() {
        if (childFragmentManager.backStackEntryCount > 0) {
            step--
            childFragmentManager.popBackStack()
            refreshStepper()
            childFragmentManager.findFragmentById(R.id.fragmentContainer).apply {
                if (this is AutoPayDataFragment) {
                    this.setData(autoPayData)
                }
            }
        } else {
            activity?.finish()
        }
    }

    /**
     * The step is advanced before the review page is added, so refreshStepper numbers the review
     * as the next step.
     */
    override fun goNext() {
        childFragmentManager.findFragmentById(R.id.fragmentContainer).apply {
            if (this is AutoPayDataFragment) {
                autoPayData = this.getData() as AutoPayData?
            }
        }
        step++
        val tempList = buildReviewItems()
        val fragment = ReviewDetailsFragment().apply {
            arguments = HttpUtils.createStringBundle(
                "com.pelnelio.scm.REVIEW_TYPE",
                "ENROLL_AUTO_PAY"
            ).apply {
                // Each review row becomes a JSON object under fixed keys, and the array goes into
                // the bundle as one string.
                val array = JSONArray()
                for (item in tempList) {
                    val jsonObject = JSONObject()
                    jsonObject.put("icon", item.icon)
                    jsonObject.put("NotificationTitle", item.title)
                    jsonObject.put("sub_title", item.subTitle)
                    jsonObject.put("IS_SECTION_HEADER", item.isSectionHeader)
                    array.put(jsonObject)
                }
                this.putString("com.pelnelio.scm.REVIEW_ITEMS", array.toString())
                this.putBoolean("IS_EDIT_PAYMENT_KEY", false)
            }
        }
        SessionUtils.addFragment(childFragmentManager, R.id.fragmentContainer, fragment,
            "ReviewDetailsFragment", true, true)

        currentFragment = fragment
        refreshStepper()
    }

    override fun onTermsClicked() {
        activity?.let { SCMBrowserActivity.launch(it, AppConstants.swuUrl, getLocalizedString(R.string.ML_SDGE), "") }
    }

    /**
     * Builds two rows: the payment date and the payment method, with empty text when no payment
     * data exists.
     */
    fun buildReviewItems(): ArrayList<ReviewItem> = arrayListOf(
        ReviewItem(
            getString(R.string.sdge_calendar),
            SessionUtils.getStringRes(R.string.ML_PAYMENT_DATE),
            autoPayData?.paymentDate ?: "",
            false
        ),
        ReviewItem(
            getString(
                if (autoPayData?.paymentMethod?.type.equals("BANK", true)) {
                    // The type is compared ignoring case, so "bank" or "Bank" picks the bank
                    // string; a null type makes equals return false and picks the card string.
                    R.string.sdge_payment_method_bank
                } else {
                    R.string.sdge_payment_method_card
                }
            ),
            SessionUtils.getStringRes(R.string.ML_BANK_ACCOUNT),
            autoPayData?.paymentMethod?.displayText(true) ?: "",
            false
        )
    )

    /**
     * The title is rewritten only when the current child supplies a page title. With step 2 and a
     * page title of "Review", it reads "Step 2: Review". Otherwise the earlier text stays while
     * the stepper state still follows step.
     */
    fun refreshStepper() {
        val fragment = currentFragment
        if (fragment is IPageTitle) {
            binding.stepBinding.txtStepperTitle?.text = "Step $step: ${fragment.getPageTitle()}"
        }

        binding.stepBinding.stepper?.setCurrentStateNumber(SCMStepper.stateNumberFor(step))
    }

    /** The enrollment steps are never skipped. */
    override fun onSkip() {
    }

    /** Nothing is kept between enrollments that would need a reset. */
    override fun onReset() {
    }

    /**
     * A picker dialog of the current step has closed (EnrollAutoPayStepOneFragment): the stepper
     * header is redrawn for the step still showing.
     */
    fun onSelectionDialogDismissed() {
        refreshStepper()
    }
}
