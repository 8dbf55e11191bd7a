/*
 * Shows one pricing plan that the user can enroll in, and sends the enrollment request.
 * onViewCreated reads the plan, meter, saving-flag and optional rate-plan data from the fragment
 * arguments into fields, fills the views held in binding, resolves the current account through
 * SharedAccountHolder, and attaches click listeners to the two bottom buttons. submitEnrollment
 * reads those same fields and the cached account, builds a parameter map and hands it to the view
 * model's repository. binding and pricingPlanViewModel are lateinit, so onCreateView and
 * createViewModel must have assigned them before any other method here reads them.
 */
package app.enrollment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import app.account.AccountInfo
import app.billing4.EnrolmentRate
import app.billing4.MeterInfo
import app.billing4.RatePlan
import app.cache.tasks.LoadLoginUsersTask
import app.cca.CcaImageUtils
import app.click.ActionClickListener
import app.click.ActivityClickListener
import app.click.BaseFragment2
import app.click.ToolbarData
import app.currency.CurrencyFormatter
import app.layout.binding.AccountLayoutBinding
import app.layout.binding.ButtonBarBinding
import app.layout.binding.ImageListBinding
import logging.ErrorLogger
import app.observers.DispatchObserver
import app.observers.TaggedObserver
import bririren.PricingPlanViewModel
import app.ui.actions.ClickDispatcher
import app.util2.SessionUtils
import app.util2.ViewUtils
import views.ViewFinder
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

class EnrollPricingPlanFragment : BaseFragment2() {
    /**
     * Assigned in createViewModel. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var pricingPlanViewModel: PricingPlanViewModel
    /**
     * Parsed from the "PLAN_DATA_KEY" argument in onViewCreated. It feeds the toolbar title, the
     * cost and saving amounts, and the capacity and rate-category request fields. submitEnrollment
     * requires it to be non-null.
     */
    var planData: EnrolmentRate? = null
    /**
     * Stays null when the "PRICING_PLAN_DATA_KEY" argument is missing or has no text. While it is
     * null, all four point rows are hidden.
     */
    private var ratePlanData: RatePlan? = null
    /**
     * Defaults to false. While it is false, onViewCreated hides both the cost-per-year row and the
     * saving-per-year row.
     */
    private var monthAndCostSaving = false
    /**
     * Parsed from the "SELECTED_METER_DATA" argument. Its contractId goes into the request, and
     * its meterType chooses the label and header images. submitEnrollment requires it to be
     * non-null.
     */
    var meterData: MeterInfo? = null
    /**
     * Set only on the success path of onCreateView, after every required child view has been
     * found.
     */
    lateinit var binding: AccountLayoutBinding
    /**
     * Falls back to an empty title when planData has not been parsed yet.
     */
    override fun buildHeader(): ToolbarData {
        return createToolbarData(
            titleText = planData?.rateCategoryName ?: "",
            imageRes = CcaImageUtils.getIcon(1),
        )
    }

    /**
     * Shows progress, makes sure an account is cached, then builds the request map from that
     * account, meterData and planData. It passes the map, an endpoint and the tag
     * "ENROLL_PRICING_PLAN_TAG" to the view model's repository.
     */
    fun submitEnrollment() {
        showProgress()
        // Loads the stored accounts and keeps the default one, or the first one if none is marked default.
        if (SharedAccountHolder.cachedAccount == null) {
            // Starts empty so that a failed load, whose exceptions are only logged below, leaves
            // an empty list. The selection step then stores null.
            var accountInfoList = ArrayList<AccountInfo>()
            // Runs the account load on one worker thread. shutdown() right after submit still lets
            // the submitted task finish, but refuses any further tasks.
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            val future = executor.submit(LoadLoginUsersTask)
            executor.shutdown()
            try {
                // future.get() blocks the calling thread until the load finishes. The unchecked
                // cast is outside both catch clauses, so a result of another type throws
                // ClassCastException from here.
                accountInfoList = future.get() as ArrayList<AccountInfo>
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            var accountInfo: AccountInfo? = null
            // Example: for [A, B] where only B is marked default, B is kept. For [A, C] with no
            // default, index DEFAULT_VALUE (0) gives A.
            if (accountInfoList.isNotEmpty()) {
                for (accInfo in accountInfoList) {
                    if (accInfo.isDefaultAccount) {
                        accountInfo = accInfo
                        break
                    }
                }
                if (accountInfo == null) {
                    accountInfo = accountInfoList[DEFAULT_VALUE]
                }
            }
            // Null is written back as well, so a later call finds the cache empty and runs the
            // load again.
            SharedAccountHolder.cachedAccount = accountInfo
        }
        // If no accounts are stored, SharedAccountHolder.cachedAccount was set to null above, and this `!!` throws
        // NullPointerException.
        val currentAccount = SharedAccountHolder.cachedAccount!!
        val viewModel = pricingPlanViewModel
        val accountNumber = currentAccount.accountNumber
        val bpNumber = currentAccount.bpNumber
        val utilityAcc = currentAccount.utilityAccountNumber
        // Both !! checks throw NullPointerException when onViewCreated had no arguments to parse
        // these fields from.
        val meterInfo = meterData!!
        val planInfoData = planData!!
        val repository = viewModel.repository
        val contractId = meterInfo.contractId
        // Sent as an empty JSON array. No options are added to it.
        val surveyOption = JSONArray()
        val capResrvnCrg = planInfoData.capResv
        val rateCategory = planInfoData.rateCategory
        val params = HashMap<String, Any>()
        params["AccountNumber"] = accountNumber
        params["BP"] = bpNumber
        params["CA"] = utilityAcc
        params["Contract"] = contractId
        params["ActionType"] = "03"
        params["SurveyStatus"] = if (ViewUtils.isBlankText("")) "N" else ""
        params["SurveyOption"] = surveyOption
        // These three survey-related fields are always sent as empty strings.
        params["AdjustConsumption"] = ""
        params["ReduceYourUse"] = ""
        params["ElectricVehicle"] = ""
        params["CapResrvnCrg"] = capResrvnCrg
        params["RateCategory"] = rateCategory
        // Adds device fields to the same map in place, after all the fields above are set, so they
        // travel in the same request.
        SessionUtils.addDeviceParams(params)
        // The view model's repository receives the endpoint, the tag and the finished map
        // together.
        repository.makeRequest(
            "https://api.service.example/v1/PricingPlan/GetRateComparisonValues",
            "ENROLL_PRICING_PLAN_TAG",
            params,
        )
    }

    /**
     * Uses the fragment itself as the lifecycle owner, so updates arrive only while the fragment
     * is at least started. Each observer is given this fragment and a fixed number, 3 and 5.
     */
    override fun observeViewModel() {
        pricingPlanViewModel.enrollmentResult
            .observe(this, TaggedObserver(this, 3))
        pricingPlanViewModel.messages.observe(this, DispatchObserver(this, 5))
    }

    /**
     * Creates the view model for the enrollment pricing plan fragment.
     * The view model is used for the communication between the ui and the data.
     */
    override fun createViewModel() {
        // Scoping the view model to this fragment returns the same instance for later lookups by
        // the same owner, including after a configuration change.
        pricingPlanViewModel = ViewModelProvider(this)[PricingPlanViewModel::class.java]
    }

    /**
     * Inflates the layout without attaching it, because the fragment manager attaches the returned
     * view. Each required child is then looked up in a fixed order. Before every lookup, id is set
     * to the id being searched. If any lookup returns null, the nested ifs fall through and id
     * still names that missing view, which the exception after the chain reports.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.enroll_pricing_plan_fragment, container, false)
        // The layout root must be a ScrollView, or this cast throws ClassCastException.
        val scrollView = view as ScrollView
        var id = R.id.icPoint1
        val icPoint1 = ViewFinder.findChildViewById(view, id) as IconTextView?
        if (icPoint1 != null) {
            id = R.id.icPoint2
            val icPoint2 = ViewFinder.findChildViewById(view, id) as IconTextView?
            if (icPoint2 != null) {
                id = R.id.icPoint3
                val icPoint3 = ViewFinder.findChildViewById(view, id) as IconTextView?
                if (icPoint3 != null) {
                    id = R.id.icPoint4
                    val icPoint4 = ViewFinder.findChildViewById(view, id) as IconTextView?
                    if (icPoint4 != null) {
                        id = R.id.includeCCAHeaderImagesLayout
                        val headerImagesView = ViewFinder.findChildViewById(view, id) as View?
                        if (headerImagesView != null) {
                            // Included layouts are wrapped in their own binding objects as soon as
                            // they are found, before the next lookup.
                            val headerImagesBinding = ImageListBinding.bindImageList(headerImagesView)
                            id = R.id.includeLayoutBottomButton
                            val bottomButtonView = ViewFinder.findChildViewById(view, id) as View?
                            if (bottomButtonView != null) {
                                val bottomButtonBinding = ButtonBarBinding.bindButtons(bottomButtonView)
                                id = R.id.llAccountDetailLayout
                                val llAccountDetailLayout = ViewFinder.findChildViewById(view, id) as LinearLayout?
                                if (llAccountDetailLayout != null) {
                                    id = R.id.llCostPerYear
                                    val llCostPerYear = ViewFinder.findChildViewById(view, id) as LinearLayout?
                                    if (llCostPerYear != null) {
                                        id = R.id.llPlanDetailLayout
                                        val llPlanDetailLayout = ViewFinder.findChildViewById(view, id) as LinearLayout?
                                        if (llPlanDetailLayout != null) {
                                            id = R.id.llSCommitment
                                            val llSCommitment = ViewFinder.findChildViewById(view, id) as LinearLayout?
                                            if (llSCommitment != null) {
                                                id = R.id.llSavingPerYear
                                                val llSavingPerYear = ViewFinder.findChildViewById(view, id) as LinearLayout?
                                                if (llSavingPerYear != null) {
                                                    id = R.id.rlPoint1
                                                    val rlPoint1 = ViewFinder.findChildViewById(view, id) as RelativeLayout?
                                                    if (rlPoint1 != null) {
                                                        id = R.id.rlPoint2
                                                        val rlPoint2 = ViewFinder.findChildViewById(view, id) as RelativeLayout?
                                                        if (rlPoint2 != null) {
                                                            id = R.id.rlPoint3
                                                            val rlPoint3 = ViewFinder.findChildViewById(view, id) as RelativeLayout?
                                                            if (rlPoint3 != null) {
                                                                id = R.id.rlPoint4
                                                                val rlPoint4 = ViewFinder.findChildViewById(view, id) as RelativeLayout?
                                                                if (rlPoint4 != null) {
                                                                    id = R.id.txtAccount
                                                                    val txtAccount = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                    if (txtAccount != null) {
                                                                        id = R.id.txtAccountValue
                                                                        val txtAccountValue = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                        if (txtAccountValue != null) {
                                                                            id = R.id.txtCommitment
                                                                            val txtCommitment = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                            if (txtCommitment != null) {
                                                                                id = R.id.txtCostPerYear
                                                                                val txtCostPerYear = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                                if (txtCostPerYear != null) {
                                                                                    id = R.id.txtCostPerYearValue
                                                                                    val txtCostPerYearValue = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                                    if (txtCostPerYearValue != null) {
                                                                                        id = R.id.txtMessageDescription
                                                                                        val txtMessageDescription = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                                        if (txtMessageDescription != null) {
                                                                                            id = R.id.txtMessageDescriptionTitle
                                                                                            val txtMessageDescriptionTitle = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                                            if (txtMessageDescriptionTitle != null) {
                                                                                                id = R.id.txtMeterNumber
                                                                                                val txtMeterNumber = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                                                if (txtMeterNumber != null) {
                                                                                                    id = R.id.txtMeterType
                                                                                                    val txtMeterType = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                                                    if (txtMeterType != null) {
                                                                                                        id = R.id.txtPoint1
                                                                                                        val txtPoint1 = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                                                        if (txtPoint1 != null) {
                                                                                                            id = R.id.txtPoint2
                                                                                                            val txtPoint2 = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                                                            if (txtPoint2 != null) {
                                                                                                                id = R.id.txtPoint3
                                                                                                                val txtPoint3 = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                                                                if (txtPoint3 != null) {
                                                                                                                    id = R.id.txtPoint4
                                                                                                                    val txtPoint4 = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                                                                    if (txtPoint4 != null) {
                                                                                                                        id = R.id.txtSavingPerYear
                                                                                                                        val txtSavingPerYear = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                                                                        if (txtSavingPerYear != null) {
                                                                                                                            id = R.id.txtSavingPerYearValue
                                                                                                                            val txtSavingPerYearValue = ViewFinder.findChildViewById(view, id) as SCMTextView?
                                                                                                                            if (txtSavingPerYearValue != null) {
                                                                                                                                id = R.id.txtTC
                                                                                                                                val txtTC = ViewFinder.findChildViewById(view, id) as SCMCheckBox?
                                                                                                                                if (txtTC != null) {
                                                                                                                                    // Reached only when every lookup above succeeded.
                                                                                                                                    // The ScrollView is passed twice: once as the
                                                                                                                                    // binding root and once as a field of the binding.
                                                                                                                                    binding = AccountLayoutBinding(scrollView, scrollView, icPoint1, icPoint2, icPoint3, icPoint4, headerImagesBinding, bottomButtonBinding, llAccountDetailLayout, llCostPerYear, llPlanDetailLayout, llSCommitment, llSavingPerYear, rlPoint1, rlPoint2, rlPoint3, rlPoint4, txtAccount, txtAccountValue, txtCommitment, txtCostPerYear, txtCostPerYearValue, txtMessageDescription, txtMessageDescriptionTitle, txtMeterNumber, txtMeterType, txtPoint1, txtPoint2, txtPoint3, txtPoint4, txtSavingPerYear, txtSavingPerYearValue, txtTC)
                                                                                                                                    return scrollView
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the id in "package:type/entry" form, so the message names the
        // first child view that was not found.
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Binds data to the UI or Initialises the data.
     * @param view The View returned by [onCreateView]
     * @param savedInstanceState The saved instance of this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments, all four fields keep their earlier values, which are null or false on
        // a fresh instance. The plan and meter texts then stay at their layout defaults, and the
        // point rows are hidden. With arguments, both the plan and the meter keys are parsed
        // unconditionally, and text that is not valid JSON throws JSONException.
        if (arguments != null) {
            planData =
                EnrolmentRate.fromJson(JSONObject(requireArguments().getString("PLAN_DATA_KEY")))
            meterData = MeterInfo.CREATOR.fromJson(JSONObject(requireArguments().getString("SELECTED_METER_DATA")))
            monthAndCostSaving = requireArguments().getBoolean("MONTH_AND_COST_SAVING_KEY")
            // Checking for text first turns a missing or empty rate-plan value into null instead
            // of attempting a parse.
            ratePlanData = if (ViewUtils.hasText(requireArguments().getString("PRICING_PLAN_DATA_KEY")))
                RatePlan.fromJson(JSONObject(requireArguments().getString("PRICING_PLAN_DATA_KEY")))
            else
                null
        }
        // VISIBLE holds the visibility given to the saving row. With monthAndCostSaving false, the
        // cost row becomes GONE and VISIBLE is switched to GONE, so the saving row hides too. With
        // the flag true, both rows are shown.
        var VISIBLE = View.VISIBLE
        if (monthAndCostSaving) {
            binding.llCostPerYear.visibility = View.VISIBLE
        } else {
            binding.llCostPerYear.visibility = View.GONE
            VISIBLE = View.GONE
        }
        binding.llSavingPerYear.visibility = VISIBLE
        binding.txtMessageDescription.text = getLocalizedString(R.string.ML_PRICING_PLAN_ENROLL_NOTE)
        // Turns the terms checkbox text into a clickable link whose clicks go to a dispatcher
        // given this fragment and the number 18.
        SessionUtils.setClickableLink(binding.txtTC, getLocalizedString(R.string.ML_AGREE_TO_TC), ClickDispatcher(this, 18))
        binding.bottomButtonBar.button.text = getLocalizedString(R.string.ML_ENROLL)

        // Both amounts are passed to the formatter with 2. Without a plan, the two value fields
        // keep their layout text.
        if (planData != null) {
            binding.txtCostPerYearValue.text =
                CurrencyFormatter.formatAmount(planData!!.annualAmount, 2)
            binding.txtSavingPerYearValue.text =
                CurrencyFormatter.formatAmount(planData!!.annualDelta, 2)
        }

        if (meterData != null) {
            // The comparison ignores case: "E" or "e" shows the electric label. Every other value,
            // including "G" or an empty string, shows the gas label.
            if (meterData!!.meterType.uppercase() == "E") {
                binding.txtMeterType.text = SessionUtils.getStringRes(R.string.ML_ELECTRIC_METER)
            } else {
                binding.txtMeterType.text = SessionUtils.getStringRes(R.string.ML_GAS_METER)
            }

            binding.txtMeterNumber.text = meterData!!.meterNumber
        }

        // For points 1 to 3 the visibility starts as VISIBLE and drops to GONE when the text is
        // empty. Point 4 starts as GONE and rises to VISIBLE when its text is present. Either way,
        // a row is shown exactly when its point has text. Example: a blank point2 with the other
        // three filled hides only rlPoint2.
        if (ratePlanData != null) {
            var GONE = View.VISIBLE
            if (ViewUtils.hasText(ratePlanData!!.point1)) {
                binding.txtPoint1.text = ratePlanData!!.point1
            } else {
                GONE = View.GONE
            }
            binding.rlPoint1.visibility = GONE
            GONE = View.VISIBLE
            if (ViewUtils.hasText(ratePlanData!!.point2)) {
                binding.txtPoint2.text = ratePlanData!!.point2
            } else {
                GONE = View.GONE
            }
            binding.rlPoint2.visibility = GONE
            GONE = View.VISIBLE
            if (ViewUtils.hasText(ratePlanData!!.point3)) {
                binding.txtPoint3.text = ratePlanData!!.point3
            } else {
                GONE = View.GONE
            }
            binding.rlPoint3.visibility = GONE
            GONE = View.GONE
            if (ViewUtils.hasText(ratePlanData!!.point4)) {
                binding.txtPoint4.text = ratePlanData!!.point4
                GONE = View.VISIBLE
            }
            binding.rlPoint4.visibility = GONE
        } else {
            // With no rate plan, none of the point rows are shown.
            binding.rlPoint1.visibility = View.GONE
            binding.rlPoint2.visibility = View.GONE
            binding.rlPoint3.visibility = View.GONE
            binding.rlPoint4.visibility = View.GONE
        }


        // Loads the stored accounts and keeps the default one, or the first one if none is marked default.
        if (SharedAccountHolder.cachedAccount == null) {
            var accountInfoList = ArrayList<AccountInfo>()
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            val future = executor.submit(LoadLoginUsersTask)
            executor.shutdown()
            try {
                accountInfoList = future.get() as ArrayList<AccountInfo>
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            var accountInfo: AccountInfo? = null
            if (accountInfoList.isNotEmpty()) {
                for (accInfo in accountInfoList) {
                    if (accInfo.isDefaultAccount) {
                        accountInfo = accInfo
                        break
                    }
                }
                if (accountInfo == null) {
                    accountInfo = accountInfoList[DEFAULT_VALUE]
                }
            }
            SharedAccountHolder.cachedAccount = accountInfo
        }
        // Throws when no stored account exists, since SharedAccountHolder.cachedAccount stays null then.
        val currentAccount = SharedAccountHolder.cachedAccount!!
        // Produces text of the form "<utility account number> (<address>)".
        binding.txtAccountValue.text =
            currentAccount.utilityAccountNumber + " (" + currentAccount.address + ")"
        // The enroll button and the cancel button get listeners built with this fragment and the
        // fixed numbers 15 and 14.
        binding.bottomButtonBar.button.setOnClickListener(
            ActivityClickListener(this, 15),
        )

        binding.bottomButtonBar.cancelButton.setOnClickListener(
            ActionClickListener(this, 14)
        )
        // The root of the included image list must be a LinearLayout, or this cast throws
        // ClassCastException.
        val headerImagesLayout = binding.ccaImageList.root as LinearLayout
        val headerImage = CcaImageUtils.getHeaderImage(1)
        // Both flags use exact, case-sensitive comparisons. A meter type of "E" sets only
        // isElectric, "G" sets only the second flag, and a null meterData leaves both false.
        val isElectric = meterData?.meterType == "E"
        CcaImageUtils.setupHeaderImages(
            headerImagesLayout,
            headerImage,
            CcaImageUtils.getHeaderImageRes(isElectric, meterData?.meterType == "G"),
            true,
            true,
        )
    }

    companion object {
        /**
         * The list index used when no stored account is marked as the default.
         */
        const val DEFAULT_VALUE = 0
    }
}
