/*
 * Runs a two-screen Text to Pay enrollment inside one child container. A step-one screen edits the
 * BillingAccount passed in the arguments, a review screen lists the phone number and payment
 * method, and confirming sends the enrollment through BillingViewModel. The fragment keeps the
 * flow state itself: stepNumber, the step screen last added, and dorriNexData. dorriNexData is
 * copied out of the showing step on goNext and onBack and handed back after a pop. viewModel is
 * lateinit, so initViewModel must run before observeViewModel or onConfirm touch it, and binding
 * exists only after onCreateView.
 */
package app.observers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import org.json.JSONObject
import app.util2.SharedAccountHolder
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.account.AccountInfo
import app.billing5.BillingAccount
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.TextBuilder
import app.click.ToolbarData
import links.AppConstants
import app.cca.CcaImageUtils
import app.layout.binding.EnrollBinding
import logging.ErrorLogger
import app.misc.HttpUtils
import app.payment2.BillingViewModel
import app.review.ReviewItem
import text.StringUtils
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import app.callback.ActionHandler
import app.callback.PageTitleProvider as IPageTitle
import navigation.NavigationListener
import navigation.DataProvider as StepDataHolder
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import review.ReviewDetailsFragment
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import app.observers.DorriNexFragment as ItemListFragment

class DorriNexEnrollFragment : BaseFragment2(), ActionHandler, ReviewDetailsFragment.ReviewCallback, NavigationListener {

    private lateinit var viewModel: BillingViewModel
    /**
     * Starts at 1 for the first screen; goNext raises it to 2 and navigateBack lowers it, and it
     * drives both the title text and the stepper state.
     */
    private var stepNumber = 1
    /**
     * Set whenever a step screen is added and read only by updateStepper for the page title.
     */
    private var currentStepFragment: Fragment? = null
    lateinit var binding: EnrollBinding
    private var dorriNexData: BillingAccount? = null

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
    }

    override fun observeViewModel() {
        // Both observers are tied to this fragment's lifecycle, so LiveData stops delivering to
        // them once the fragment is destroyed.
        viewModel.dorriNexEnrollResult.observe(this, OutageDataObserver(this, 1))
        viewModel.liveData.observe(this, ChangeHandler(this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root: EnrollBinding = EnrollBinding.inflate(inflater, container, false)
        binding = root
        return root.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dorriNexData may be null when the argument is missing, and each later read falls back
        // to a default.
        dorriNexData = arguments?.getParcelable("com.pelnelio.scm.DORRINEX_DATA")

        PhoneFormatter.setupStepper(
            view,
            SCMStepper.StateNumber.TWO,
            SCMStepper.StateNumber.ONE,
            childFragmentManager
        )

        val initialData = dorriNexData

        // The outer arguments Bundle takes the inner one's entries through putAll. When
        // initialData is null, the step fragment gets an empty Bundle rather than null arguments.
        val stepOneFragment = ItemListFragment()
        stepOneFragment.arguments = Bundle().apply {
            putAll(Bundle().apply {
                initialData?.let { data -> putParcelable("com.pelnelio.scm.DORRINEX_DATA", data) }
            })
        }

        SessionUtils.Helpers.addFragment(
            childFragmentManager,
            R.id.fragmentContainer,
            stepOneFragment,
            "EnrollAutoPayStepOneFragment",
            false,
            false
        )
        // Recorded before updateStepper so the title is built from step one's page title.
        currentStepFragment = stepOneFragment
        updateStepper()

        // The cast throws ClassCastException if the header layout's root is not a LinearLayout.
        val imageContainer = binding.headerBinding.root as LinearLayout
        CcaImageUtils.loadImages(
            imageContainer,
            CcaImageUtils.imageResource(1),
            CcaImageUtils.createOptions(),
            true,
            false
        )
    }

    override fun handleBackPressed(): Boolean {
        // Back moves to the previous step only past step one; returning false on step one leaves
        // the press to the caller.
        if (stepNumber > 1) {
            navigateBack()
            return true
        }
        return false
    }

    fun navigateBack() {
        // For example, on the review screen stepNumber 2 drops to 1 and the top entry is popped;
        // with an empty back stack the hosting activity is closed instead.
        if (childFragmentManager.backStackEntryCount > 0) {
            stepNumber--
            childFragmentManager.popBackStack()
            updateStepper()

            // After the pop, the step now showing gets the latest dorriNexData so the edits made
            // before the review are restored.
            val current = childFragmentManager.findFragmentById(R.id.fragmentContainer)
            if (current is StepDataHolder) {
                // The restored value can be null if no data was ever captured, and setData
                // receives it as is.
                current.setData(dorriNexData)
            }
        } else {
            activity?.finish()
        }
    }

    /**
     * Reads stepNumber and currentStepFragment, so callers change both first. If the current
     * screen gives no page title, only the stepper state is updated, and the ?. calls skip views
     * the binding does not have.
     */
    fun updateStepper() {
        val current = currentStepFragment
        if (current is IPageTitle) {
            binding.stepBinding.txtStepperTitle?.setText(
                TextBuilder.newBuilder("Step ")
                    .append(stepNumber)
                    .append(": ")
                    .append(current.getPageTitle())
                    .toString()
            )
        }

        binding.stepBinding.stepper?.setCurrentStateNumber(SCMStepper.stateNumberFor(stepNumber))
    }

    override fun onBack() {
        val current = childFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (current is StepDataHolder) {
            // Step data is saved before leaving so navigateBack can hand it back after the pop. A
            // non-null result of another type throws ClassCastException here.
            dorriNexData = current.getData() as BillingAccount?
        }
        navigateBack()
    }

    override fun goNext() {
        val currentFragment = childFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (currentFragment is StepDataHolder) {
            // Captured before building the review so its rows show the edits just made on step
            // one.
            dorriNexData = currentFragment.getData() as BillingAccount?
        }
        stepNumber++
        val items = buildReviewItems()
        val reviewFragment = ReviewDetailsFragment()
        val reviewArguments = HttpUtils.createStringBundle(
            "com.pelnelio.scm.REVIEW_TYPE",
            "ENROLL_TEXT_TO_PAY"
        )
        // Each ReviewItem becomes one JSON object with four fields, so the two rows from
        // buildReviewItems give a two-element array passed as a single string argument.
        val itemsJson = JSONArray()
        for (item in items) {
            val itemJson = JSONObject()
            itemJson.put("icon", item.icon)
            itemJson.put("NotificationTitle", item.title)
            itemJson.put("sub_title", item.subTitle)
            itemJson.put("IS_SECTION_HEADER", item.isSectionHeader)
            itemsJson.put(itemJson)
        }
        reviewArguments.putString("com.pelnelio.scm.REVIEW_ITEMS", itemsJson.toString())
        reviewArguments.putBoolean("IS_EDIT_PAYMENT_KEY", false)
        reviewFragment.arguments = reviewArguments
        SessionUtils.Helpers.addFragment(
            childFragmentManager,
            R.id.fragmentContainer,
            reviewFragment,
            "ReviewDetailsFragment",
            true,
            true
        )
        currentStepFragment = reviewFragment
        updateStepper()
    }

    /**
     * Builds two rows, phone and payment method. A missing phone is masked from an empty string,
     * and the bank icon is chosen only when the payment type equals "BANK" ignoring case; any
     * other type, or null, gets the card icon.
     */
    fun buildReviewItems(): ArrayList<ReviewItem> {
        val items = arrayOf(
            ReviewItem(
                getString(R.string.sdge_icon_phone),
                SessionUtils.Helpers.getStringRes(R.string.ML_MOBILE_PHONE_NUMBER),
                PhoneFormatter.applyInputMask(dorriNexData?.textPhone ?: "", "(###) ###-####"),
                false
            ),
            ReviewItem(
                getString(
                    if (StringUtils.equalsIgnoreCase("BANK", dorriNexData?.paymentMethod?.type, true)) {
                        R.string.sdge_payment_method_bank
                    } else {
                        R.string.sdge_payment_method_card
                    }
                ),
                SessionUtils.Helpers.getStringRes(R.string.ML_PAYMENT_METHOD),
                dorriNexData?.paymentMethod?.getDisplayName(true) ?: "",
                false
            )
        )
        // Returns the two rows as a mutable ArrayList in the same order.
        return arrayListOf(*items)
    }

    /**
     * Cancelling on the review screen acts like back: it pops to step one and restores the saved
     * data, or closes the activity when nothing is stacked.
     */
    override fun onCancel() {
        navigateBack()
    }

    /**
     * Confirms enrollment. Every field sent comes from the cached login account in SharedAccountHolder.cachedAccount plus the
     * step data gathered in dorriNexData, and the outcome is delivered through
     * dorriNexEnrollResult.
     */
    override fun onConfirm() {

        // Load the saved accounts once, preferring the default one and falling back to the first.
        if (SharedAccountHolder.cachedAccount == null) {
            // Starts as an empty list, so a failed load below leaves it empty rather than null.
            var accounts: List<AccountInfo>? = ArrayList<AccountInfo>()
            // future.get() blocks the calling thread until LoadLoginUsersTask finishes. shutdown()
            // right after submit still lets that one task run to completion before the thread
            // ends.
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(LoadLoginUsersTask)
            executor.shutdown()

            try {
                accounts = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }

            var selected: AccountInfo? = null
            // With an empty or null list, selected stays null and SharedAccountHolder.cachedAccount is set to null.
            if (!accounts.isNullOrEmpty()) {
                for (candidate in accounts) {
                    // The first account flagged as default wins; later default accounts in the
                    // list are ignored.
                    if (candidate.isDefaultAccount) {
                        selected = candidate
                        break
                    }
                }
                if (selected == null) {
                    selected = accounts[0]
                }
            }
            SharedAccountHolder.cachedAccount = selected
        }

        // If no account could be loaded, SharedAccountHolder.cachedAccount is still null and confirming stops here.
        val selectedAccount = SharedAccountHolder.cachedAccount ?: return
        // The progress indicator is shown only after an account is known, since the return above
        // skips it.
        showProgress()
        val accountId = selectedAccount.userId
        val accountNumber = selectedAccount.accountNumber
        val utilityAccountNumber = selectedAccount.utilityAccountNumber
        val paymentMethod = dorriNexData?.paymentMethod
        val address = selectedAccount.address
        val paymentDisplayName = dorriNexData?.paymentMethod?.getDisplayName(false) ?: ""
        // Falls back to the account's primary contact number only when dorriNexData or its
        // textPhone is null; an empty textPhone is still sent.
        val phone = dorriNexData?.textPhone ?: selectedAccount.primaryContactNumber
        val roleId = selectedAccount.roleId
        val bankOrCardId = dorriNexData?.paymentMethod?.getBankOrCardId()

        // Missing step data gets defaults: with dorriNexData null, textBeforeDue is "5",
        // paymentProfileId and bankOrCardId are "", and all three flags are false.
        viewModel.enrollDorriNex(
            userId = accountId,
            accountNumber = accountNumber,
            utilityAccountNumber = utilityAccountNumber,
            textBeforeDue = dorriNexData?.textBeforeDue ?: "5",
            paymentProfileId = paymentMethod?.paymentProfileId ?: "",
            address = address,
            paymentMethodText = paymentDisplayName,
            textPhone = phone,
            roleId = roleId,
            bankOrCardId = bankOrCardId ?: "",
            enrollDorriNex = dorriNexData?.textEnrolled ?: false,
            isDorriNexVerified = dorriNexData?.isDorriNexVerified ?: false,
            autoPayEnrollCheck = dorriNexData?.isAutoPayEnrolled ?: false
        )
    }

    override fun onTermsClicked() {
        // When the fragment has no activity, no browser is launched.
        activity?.let {
            SCMBrowserActivity.launch(
                it,
                AppConstants.termsUrl,
                getLocalizedString(R.string.ML_SDGE),
                ""
            )
        }
    }

    override fun buildHeader(): ToolbarData {
        return createToolbarData("Enroll in Text to Pay")
    }

    companion object {
        const val INITIAL_STEP = 0
    }

    /** The enrollment steps are never skipped. */
    override fun onSkip() {
    }

    /** Nothing is kept between enrollments that would need a reset. */
    override fun onReset() {
    }
}
