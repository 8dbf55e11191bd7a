/*
 * Reviews a chosen payment extension and submits it. onViewCreated reads the plan, the date text
 * and the eligibility JSON from the arguments, shows the amount and the date, and wires the Extend
 * Date and Cancel buttons. submitExtension converts the shown date to yyyyMMdd and builds a JSON
 * array of the past-due flag plus the PastDue and FullBal lists. It then resolves the account
 * through SharedAccountHolder and calls requestFinalPaymentExtension. The lateinit view model is
 * set by initViewModel, which must run before observeViewModel or submitExtension touches it.
 * showExtensionSuccess hands the shown amount and date to ExtensionSuccessDialog in a serialized
 * Builder.
 */
package app.installment.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util2.SharedAccountHolder
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.account.AccountInfo
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ClickDispatcher
import app.click.ClickDispatcher2
import app.click.ToolbarData
import app.layout.binding.FragmentExtensionReviewBinding
import logging.ErrorLogger
import app.observers.ObserverDispatcher2
import app.observers.ScreenObserver
import app.callback.ActionHandler
import app.callback.PageTitleProvider
import app.payment.EligibleExtensionData
import app.payment.EligibleExtensionParser
import app.payment.ExtensionOption
import views.ViewFinder
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject
import payment.extension.PaymentExtensionViewModel

class ExtensionReviewFragment : BaseFragment2(), PageTitleProvider {
    /**
     * Obtained through ViewModelProvider(this), so the instance lives in this fragment's
     * ViewModelStore and survives configuration changes.
     */
    lateinit var paymentArrangementViewModel: PaymentExtensionViewModel

    /**
     * Parcelable read from EXTENSION_PLAN_DATA_KEY; its amount fills the balance text and its
     * title chooses the PastDueFlag, so it must be non-null by onViewCreated.
     */
    var extensionPlanData: ExtensionOption? = null

    var extensionDate: String = ""

    /**
     * Only the first entry of the parsed eligibleExtensions is kept, and only while this field is
     * still null.
     */
    var eligibleExtensionData: EligibleExtensionData? = null

    lateinit var binding: FragmentExtensionReviewBinding

    var viewModelHelper: ActionHandler? = null

    /** The Cancel button's action, as the click dispatcher (ClickDispatcher 16) reads it: the step host's back step. */
    val submitListener: SubmitListener?
        get() = SubmitListener { viewModelHelper?.onBack() }

    /** Runs the screen's button action. */
    fun interface SubmitListener {
        fun onSubmit()
    }

    /**
     * Calls showProgress before any other work; when no account is cached, it blocks the calling
     * thread until the saved accounts are loaded.
     */
    fun submitExtension() {
        showProgress()
        val txtExtensionDate = binding.extendedDate.text.toString()
        val inputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        var date: Date? = null
        // Text that fits the MMM dd, yyyy pattern becomes eight digits of year, month and day. On
        // a parse failure, date stays null, date!! throws inside the try, and the raw text is sent
        // as it is.
        try {
            date = inputFormat.parse(txtExtensionDate)
        } catch (e: ParseException) {
            // An unparseable date falls back to the displayed text below
        }
        val outputFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val formattedDate = try {
            outputFormat.format(date!!)
        } catch (e: Exception) {
            txtExtensionDate
        }
        val jsonArray = JSONArray()
        val jsonObject2 = JSONObject()
        // The title is compared with the localized ML_EXTEND_PAST_DUE_BALANCE string, so both must
        // come from the same locale for the flag to be X.
        val paymentFlag =
            if (extensionPlanData!!.title == getLocalizedString(R.string.ML_EXTEND_PAST_DUE_BALANCE)) {
                "X"
            } else {
                ""
            }
        jsonObject2.put("PastDueFlag", paymentFlag)
        val paymentArrangementObj = JSONArray()
        // Adds one object per past-due item, in list order, holding its lock reason and max end
        // date; an empty list yields an empty array.
        for (i in 0 until eligibleExtensionData!!.pastDue.items.size) {
            val nestedJsonObject = JSONObject()
            nestedJsonObject.put(
                "DunningLockReason",
                eligibleExtensionData!!.pastDue.items[i].dunningLockReason
            )
            nestedJsonObject.put("MaxEndDate", eligibleExtensionData!!.pastDue.items[i].maxEndDate)
            paymentArrangementObj.put(nestedJsonObject)
        }
        val paymentArrangementObjFullBal = JSONArray()
        // Builds the same shape for the full-balance items.
        for (i in 0 until eligibleExtensionData!!.fullBal.items.size) {
            val nestedJsonObject = JSONObject()
            nestedJsonObject.put(
                "DunningLockReason",
                eligibleExtensionData!!.fullBal.items[i].dunningLockReason
            )
            nestedJsonObject.put("MaxEndDate", eligibleExtensionData!!.fullBal.items[i].maxEndDate)
            paymentArrangementObjFullBal.put(nestedJsonObject)
        }
        jsonObject2.put("PastDue", paymentArrangementObj)
        jsonObject2.put("FullBal", paymentArrangementObjFullBal)
        // The request body is a one-element array holding the flag and both lists.
        jsonArray.put(jsonObject2)

        // Load the saved accounts once and keep the default one (or the first) as the current account
        if (SharedAccountHolder.cachedAccount == null) {
            var accounts: Any = ArrayList<AccountInfo>()
            // shutdown after submit still lets the queued task run and then frees the thread;
            // future.get waits for the result.
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            // An interrupt or a task failure is only passed to ErrorLogger, leaving the empty
            // list, so no account is selected and the !! below throws.
            try {
                accounts = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            // The task's result must be an ArrayList<AccountInfo>, or this cast throws.
            val list = accounts as ArrayList<AccountInfo>
            var selected: AccountInfo? = null
            if (list.isNotEmpty()) {
                for (item in list) {
                    if (item.isDefaultAccount) {
                        selected = item
                        break
                    }
                }
                // With no default account the first one is taken; an empty list leaves null.
                if (selected == null) {
                    selected = list[0]
                }
            }
            // A null result is stored too, so the next call attempts the load again.
            SharedAccountHolder.cachedAccount = selected
        }
        val account = SharedAccountHolder.cachedAccount!!
        // Sends the cached account's utility account number with the converted date and the JSON
        // array built above.
        paymentArrangementViewModel.requestFinalPaymentExtension(
            account.utilityAccountNumber,
            "1",
            "",
            formattedDate,
            jsonArray
        )
    }

    /**
     * Each required child is checked in turn, the root must be a ConstraintLayout, and a missing
     * view throws with its resource name.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_extension_review, container, false)
        var id = R.id.amount_balance
        val amountBalance = ViewFinder.findChildViewById(view, id) as SCMTextView?
        if (amountBalance != null) {
            id = R.id.bottom_layout
            val bottomLayout = ViewFinder.findChildViewById(view, id) as LinearLayout?
            if (bottomLayout != null) {
                id = R.id.btnExtendDate
                val btnExtendDate = ViewFinder.findChildViewById(view, id) as SCMButton?
                if (btnExtendDate != null) {
                    id = R.id.cancelBtn
                    val cancelBtn = ViewFinder.findChildViewById(view, id) as SCMButton?
                    if (cancelBtn != null) {
                        id = R.id.extended_date
                        val extendedDate = ViewFinder.findChildViewById(view, id) as SCMTextView?
                        if (extendedDate != null) {
                            id = R.id.iconText
                            val iconText = ViewFinder.findChildViewById(view, id) as IconTextView?
                            if (iconText != null) {
                                id = R.id.review_content_layout
                                val reviewContentLayout = ViewFinder.findChildViewById(view, id) as LinearLayout?
                                if (reviewContentLayout != null) {
                                    binding = FragmentExtensionReviewBinding(
                                        view as ConstraintLayout,
                                        amountBalance,
                                        bottomLayout,
                                        btnExtendDate,
                                        cancelBtn,
                                        extendedDate,
                                        iconText,
                                        reviewContentLayout,
                                    )
                                    return view
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(id)))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // submitListener's back step goes through this callback, so it does nothing before attach.
        viewModelHelper = getChangePageCallback()
    }

    override fun buildHeader(): ToolbarData? = null

    override fun getPageTitle(): String = getLocalizedString(R.string.ML_REVIEW)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When arguments exist, EXTENSION_DATE_KEY must be present because of getString!!, and the
        // eligibility JSON must have at least one entry for index 0.
        if (arguments != null) {
            extensionPlanData =
                requireArguments().getParcelable("EXTENSION_PLAN_DATA_KEY")
            extensionDate =
                requireArguments().getString("EXTENSION_DATE_KEY")!!
            val data = EligibleExtensionParser.fromJson(
                JSONObject(
                    requireArguments().getString(
                        "ELIGIBLE_EXTENSION_DATA_KEY"
                    )
                )
            )

            if (eligibleExtensionData == null) {
                eligibleExtensionData = data.eligibleExtensions[0]
            }

        }
        // Extend Date and Cancel go through different dispatcher classes, and each is given this
        // fragment and its own action code.
        binding.btnExtendDate.setOnClickListener(ClickDispatcher2(this, 18))

        binding.cancelBtn.setOnClickListener(ClickDispatcher(this, 16))

        // extensionPlanData!! requires the plan argument or a value set beforehand.
        binding.amountBalance.text = extensionPlanData!!.amount
        binding.extendedDate.text = extensionDate
    }

    override fun initViewModel() {
        paymentArrangementViewModel = ViewModelProvider(this).get(
            PaymentExtensionViewModel::class.java
        )
    }

    override fun observeViewModel() {
        // Both observers are bound to this fragment's lifecycle, and each receives the fragment
        // and its own code.
        paymentArrangementViewModel.finalPaymentLiveData.observe(this, ScreenObserver(this, 5))
        paymentArrangementViewModel.messages.observe(this, ObserverDispatcher2(this, 4))
    }

    /**
     * The accepted extension's success sheet: the amount and the new date; its Done closes the
     * payment arrangement screens (DialogStateListener).
     */
    fun showExtensionSuccess() {
        val builder = ExtensionSuccessDialog.Builder().apply {
            // The dialog copies the text currently shown, so it repeats exactly what the review
            // screen displays.
            title = binding.amountBalance.text.toString()
            description = binding.extendedDate.text.toString()
            listener = DialogStateListener(this@ExtensionReviewFragment)
        }
        val dialog = ExtensionSuccessDialog()
        // Stored under BUNDLE_DATA_KEY, the key ExtensionSuccessDialog reads, and shown through
        // this fragment's child fragment manager.
        dialog.arguments = Bundle().apply { putSerializable("BUNDLE_DATA_KEY", builder) }
        dialog.show(childFragmentManager, "ExtensionSuccessDialog")
    }

    companion object {
        const val requestCode = 0
    }
}
