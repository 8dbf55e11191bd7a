/*
 * Shows a meter's pricing-plan eligibility, plan header and option list, and runs the survey
 * questions and enrollment disclaimer for it. Data arrives through view-model observers, several
 * of them dispatched by request tag. The meter list leads to showSurveyData, which picks a meter,
 * and showSelectedMeter then fetches eligibility. Eligibility leads populateList to fetch rate
 * comparisons and survey answers, and each response calls populateList again until the list is
 * complete. Fields such as eligibility, categories and selectedOptions hold the latest results
 * between these round trips, and the last two are reset when the meter changes. Requests that need
 * account numbers first resolve SharedAccountHolder.cachedAccount, blocking on a background load
 * when it is not cached yet.
 */
package app.enrollment

import app.account.AccountInfo
import app.adapter.DelegateAdapter
import app.adapter.ViewTypeRegistry
import app.adapter.DelegateItem
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.util2.SharedAccountHolder
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.electricvehicle.fixOverScrollEffect
import app.click.BaseFragment2
import app.click.ToolbarData
import app.cca.CcaImageUtils
import com.pelnelio.sdgeemr.R
import databinding.PricingPlanBinding
import view.decoration.SpacingDecoration
import delegates.HeaderDelegate
import delegates.HeaderDelegate.Item.PlanItem
import delegates.MessageDelegate
import delegates.PricingOptionDelegate
import delegates.PricingOptionDelegate.Item.OptionsItem
import delegates.PricingOptionDelegate.OptionListener
import app.misc.CursorCountMapper.getDimensionValue
import logging.ErrorLogger
import app.billing4.EnrolmentRate
import app.billing4.MeterInfo
import app.billing4.Question
import app.billing4.RateDetail
import app.billing4.RatePlan
import app.billing4.QuestionData as SelectedOption
import app.cache.tasks.LoadLoginUsersTask
import app.util2.SessionUtils
import app.util2.setHighlightForeground
import utils.showAlertDialog
import bririren.PricingPlanViewModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class PricingPlanFragment : BaseFragment2() {
    private lateinit var pricingPlanViewModel: PricingPlanViewModel
    /**
     * Meters parsed from the meter-list response; they are handed to the change-meter screen and
     * used to pick the default meter.
     */
    var meters: ArrayList<MeterInfo>? = null
    /**
     * Rate plans searched by category id, ignoring hyphens and case, to fill each plan header;
     * reloaded from FileUtils after plan updates.
     */
    var rateCategories: ArrayList<RatePlan>? = null
    /**
     * Meter whose plan data is shown; most requests read its contractId, so it has to be set
     * before they run.
     */
    var selectedMeter: MeterInfo? = null
    /**
     * Eligibility result for the selected meter, stored by populateList; null leads to the
     * ineligible message.
     */
    var eligibility: RateDetail? = null
    /**
     * Rate comparison results; null makes populateList request them before it builds option items.
     */
    var categories: ArrayList<EnrolmentRate>? = null
    /**
     * Survey answers last shown; null makes populateList fetch them wherever an option list needs
     * them.
     */
    var selectedOptions: ArrayList<SelectedOption>? = null
    /**
     * Questions cached after a successful load, so later option changes reuse them without a new
     * request.
     */
    var questions: ArrayList<Question>? = null

    /** Survey answers last sent to the server; shown once the save is confirmed. */
    var surveyData: ArrayList<SelectedOption>? = null
    /**
     * loaded, visible and started must all be true before showSurveyData proceeds; while any of
     * them is false, loadData requests fresh data.
     */
    var loaded = false
    private var visible = true
    var started = false
    lateinit var binding : PricingPlanBinding
    companion object {
        /**
         * Position of the meter taken from the filtered meter list, so the first match is used.
         */
        private const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PricingPlanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rlSelectedMeter.setHighlightForeground()

        CcaImageUtils.setupHeaderImages(
            binding.includeCCAHeaderImagesLayout.ccaImagesHeaderLayout,
            false
        )

        binding.rcvPricingList.setHasFixedSize(true)
        binding.rcvPricingList.layoutManager = LinearLayoutManager(context)
        binding.rcvPricingList.fixOverScrollEffect()
        // Spacing between list cells comes from a dimension resource, truncated to whole pixels.
        val verticalMargin = getDimensionValue(R.dimen.horizontal_vertical_cell_spacing).toInt()
        binding.rcvPricingList.addItemDecoration(
            SpacingDecoration(
                verticalMargin,
            )
        )

        // Opens the change-meter screen with the current meters and asks it to check eligibility;
        // does nothing until a meter has been selected.
        binding.rlSelectedMeter.setOnClickListener {
            selectedMeter?.let {
                val args = ChangeMeterFragment.ArgsHolder()
                args.meters = meters
                args.selectedMeter = it
                args.checkEligibility = true
                gotoFragment(R.id.action_pricePlanFragment_to_changeMeterFragment, this, args)
            }
        }

        // Starts the first data load once the view and its listeners exist.
        loadData()
    }

    override fun createViewModel() {
        pricingPlanViewModel = ViewModelProvider(this)[PricingPlanViewModel::class.java]
    }

    override fun observeViewModel() {
        // These set the loaded and started gates that showSurveyData waits on, show errors, and keep the
        // questions that apply to the meter before showing them.
        pricingPlanViewModel.meterList.observe(this, app.ui.click.SwitchObserver(this, 3))
        pricingPlanViewModel.pricingPlanDetails.observe(this, app.ui.click.ChangeObserver(this, 3))
        pricingPlanViewModel.messages.observe(this, app.observers.ResponseObserver(this, 4))
        pricingPlanViewModel.questionsData.observe(this, app.observers.ViewModelObserver(this, 4))
        // One observer serves several requests and dispatches on the tag each was sent with; a
        // response without a JSON body is ignored.
        pricingPlanViewModel.resultLiveData.observe(this, Observer { r ->
            r.success { response, tag ->
                when (tag) {
                    "GET_METER_LIST_TAG" -> {
                        response?.responseData?.jsonObject?.run {
                            // After the meters are stored, showSurveyData goes on only if the
                            // loaded and started gates are already open.
                            meters = MeterListDelegate.getMeterList(this)
                            rateCategories = SelectedMeterFilter.getRateCategories(this)
                            showSurveyData()
                        }
                    }
                    "GET_ELIGIBILITY_PRICING_PLAN_DATA_TAG" -> {
                        response?.responseData?.jsonObject?.run {
                            // Eligibility is read from ResponseData.data and passed on with the
                            // stored categories and answers; populateList is what stores it.
                            val detail = getJSONObject("ResponseData")?.getJSONArray("data")?.run {
                                RateDetail.getRateDetail(this)
                            }
                            dismissDialog()
                            populateList(detail, categories, selectedOptions)
                        }
                    }
                    "GET_RATE_COMPARISION_VALUE_TAG" -> {
                        response?.responseData?.jsonObject?.run {
                            // Categories are set before repopulating, so populateList now builds
                            // option items instead of requesting comparisons again.
                            categories = EnrolmentRate.getRates(this)
                            dismissDialog()
                            populateList(eligibility, categories, this@PricingPlanFragment.selectedOptions)
                        }
                    }
                    "GET_SURVEY_DATA_TAG" -> {
                        response?.responseData?.jsonObject?.run {
                            // The parsed answers become selectedOptions through populateList,
                            // which then adds the option list it was waiting for.
                            val options = SelectedOption.getSelectedOptions(getJSONArray("data"))
                            dismissDialog()
                            populateList(eligibility, categories, options)
                        }
                    }
                }
            }
            // Any failed request falls back to showSurveyData, which redraws from stored state
            // when the gates are open.
            r.error { _, _ -> showSurveyData() }
        })
        pricingPlanViewModel.selectedOptionsLiveData.observe(this, Observer { r ->
            r.success {
                // New answers are shown at once if rate comparisons exist; otherwise the screen
                // restarts from meter selection.
                categories?.run {
                    populateList(eligibility, this, it)
                } ?: showSurveyData()
            }

            r.error { message, _ ->
                showMessageDialog(message)
            }
        })
        pricingPlanViewModel.enrollStatusLiveData.observe(this, Observer { r ->
            r.success {
                // After enrolling, the survey answers are fetched again so the list reflects the
                // new state.
                fetchSurveyData()
            }

            r.error { message, _ ->
                showMessageDialog(message)
            }
        })
        pricingPlanViewModel.planDetailsLiveData.observe(this, Observer { r ->
            r.success {
                dismissDialog()
                // true reloads the stored rate plans and restarts meter selection; false only
                // redraws the current meter, if there is one.
                if (it) {
                    rateCategories = FileUtils.loadRates()
                    showSurveyData()
                } else {
                    if (selectedMeter != null) {
                        showSelectedMeter(selectedMeter!!)
                    }
                }
            }

            r.loading {
                showProgress()
            }
        })
        pricingPlanViewModel.saveSurveyLiveData.observe(this, Observer { r ->
            r.success { data, message ->
                dismissDialog()
                // Only the exact string SUCCESS counts as saved; the refetch then shows the stored
                // answers.
                if (data == "SUCCESS") {
                    fetchSurveyData()
                } else {
                    showMessageDialog(message)
                }
            }

            r.error { message, _ ->
                dismissDialog()
                showMessageDialog(message)
            }
        })
        pricingPlanViewModel.questionsLiveData.observe(this, Observer { r ->
            r.success {
                // The new result is kept as the question list and shown with earlier answers
                // applied.
                questions = it
                dismissDialog()
                applySelectedOptions(it, selectedOptions)
                showSurveyQuestions(it)
            }

            r.error { message, _ ->
                dismissDialog()
                // On failure, cached questions are still shown with earlier answers applied; the
                // error appears only if no questions were ever loaded.
                questions?.run {
                    applySelectedOptions(this, selectedOptions)
                    showSurveyQuestions(this)
                } ?: showMessageDialog(message)
            }
        })
        pricingPlanViewModel.rateUpdateLiveData.observe(this, Observer { r ->
            r.success {
                dismissDialog()
                val result = it.second
                // The result is compared ignoring case, and a null result counts as failure,
                // showing an empty message when none is given.
                if (result?.result.equals("success", true)) {
                    rateCategories = FileUtils.loadRates()
                    fetchSurveyData()
                } else {
                    showMessageDialog(result?.message ?: "")
                }
            }
        })
        pricingPlanViewModel.responseLiveData.observe(this, Observer { r ->
            r.success { response, _ ->
                dismissDialog()
                // After a successful plan change the popup cannot be cancelled; its action taps
                // the meter row, which opens the change-meter screen.
                if (response.isSuccess(false)) {
                    showPopup(
                        message = getLocalizedString(R.string.ML_RATE_PLAN_SUCCESS),
                        isCancelable = false
                    ) {
                            binding.rlSelectedMeter.performClick()
                        }
                } else {
                    showMessageDialog(response.getStringResponse())
                }
            }
        })
    }

    /**
     * A toolbar is built only when this fragment is not nested in another one; a nested one
     * returns null.
     */
    override fun buildHeader(): ToolbarData? {
        return if (parentFragment == null) {
            createToolbarData(
                SessionUtils.getStringRes(R.string.ML_PRICING_PLANS),
                icon = CcaImageUtils.getHeaderIcon(1)
            )
        } else {
            null
        }
    }

    /**
     * Receives option-list events from the pricing option delegate.
     */
    private val adapterListener = object : OptionListener {
        override fun onOptionsChanged(options: ArrayList<SelectedOption>?) {
            // Copied to a local so the null check holds; a null cache sends a question request
            // whose result arrives in questionsLiveData.
            val questions = questions
            if (questions == null) {
                showProgress()
                pricingPlanViewModel.requestQuestions("GET_QUESTIONS_TAG")
            } else {
                // Cached questions are shown as they are, without reapplying answers.
                showSurveyQuestions(questions)
            }
        }

        override fun onEnrollClick(rate: EnrolmentRate, checked: Boolean) {
            // ccaFlag X selects the two-part CCA disclaimer and CCA link, and anything else gets
            // the event-days text. This needs eligibility, which populateList sets before it adds
            // any option item.
            val isCCA = eligibility!!.ccaFlag.equals("X", true)
            val message = if (isCCA) {
                "${getLocalizedString(R.string.ML_CCA_PRICING_DISC_1)}\n\n${getLocalizedString(R.string.ML_CCA_PRICING_DISC_2)}"
            } else {
                getLocalizedString(R.string.ML_NON_CCA_PRICING_DISC_1)
            }

            val spannableString = SpannableString(message)
            val (ccaHighlight, linkSpan) = if (isCCA) {
                Pair("click here", CcaLinkSpan())
            } else {
                Pair("Learn more about event days.", EventDaysLinkSpan())
            }

            // The link covers the first exact-case match of the phrase; for example, a
            // 10-character phrase found at index 20 spans indexes 20 to 30.
            val startIndex = message.indexOf(ccaHighlight, ignoreCase = false)
            val endIndex = startIndex + ccaHighlight.length
            spannableString.setSpan(
                linkSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Proceeding hands the rate and its checked state to EnrollListener; the dialog cannot
            // be dismissed without choosing.
            showAlertDialog(
                context = requireActivity(),
                title = getLocalizedString(R.string.ML_PRICING_PLAN_DISCLAIMER),
                htmlMessage = spannableString,
                positiveText = SessionUtils.getStringRes(R.string.ML_PROCEED),
                positiveListener = EnrollListener(
                    this@PricingPlanFragment,
                    rate,
                    checked
                ),
                negativeText = getLocalizedString(R.string.ML_CANCEL),
                isCancelable = false
            )
        }
    }

    /**
     * Stores the three inputs as the current state, then builds the list from scratch. Branches
     * that lack categories or answers start a request and show a partial list, and that request's
     * response calls populateList again with the missing piece.
     */
    fun populateList(
        rateDetail: RateDetail?,
        categories: ArrayList<EnrolmentRate>?,
        options: ArrayList<SelectedOption>?
    ) {
        eligibility = rateDetail
        this.categories = categories
        selectedOptions = options

        val itemList = arrayListOf<Any>()

        // With no eligibility result, the list holds only a header with the ineligible message.
        if (rateDetail == null) {
            val eligibility =
                getLocalizedString(R.string.ML_IN_ELIGIBLE_PRICING_PLAN_MESSAGE)
            itemList.add(
                PlanItem(
                    planDetails = null,
                    existingPlanName = "",
                    subText = eligibility
                )
            )
        } else {
            // Eligible with enrollment open: a header plus an option list, once rate comparisons
            // are loaded.
            if (rateDetail.eligible.equals("Y", true)) {
                if (rateDetail.enrollAvailable.equals("Y", true)) {
                    if (this.categories != null) {
                        // Category ids are compared with hyphens removed and case ignored, so A-12
                        // matches a12; no match leaves the header without plan details.
                        val rateCategory =
                            rateCategories?.firstOrNull {
                                it.categoryId.replace("-", "")
                                    .equals(rateDetail.rateCategory.replace("-", ""), true)
                            }
                        val existingPlanName = rateDetail.planName
                        // Only an enrolled and processed meter gets its matching comparison rate
                        // in the header.
                        val enrolmentRate = if (rateDetail.enroll.equals("Y", true)
                            && rateDetail.processed.equals("Y", true)
                        ) {
                            this.categories!!.firstOrNull {
                                it.categoryId.replace("-", "")
                                    .equals(rateDetail.rateCategory.replace("-", ""), true)
                            }
                        } else null
                        itemList.add(
                            PlanItem(
                                planDetails = rateCategory,
                                existingPlanName = existingPlanName,
                                enrolmentRate = enrolmentRate
                            )
                        )
                        // When optionChanged is Y (and, for processed enrollments, the rate code
                        // is ECOM), the option item is built with false and may carry null
                        // answers; every other case passes true and needs answers, fetching them
                        // first if they are absent.
                        if (rateDetail.enroll.equals("Y", true)) {
                            if (rateDetail.processed.equals("Y", true)) {
                                if (rateDetail.optionChanged.equals("Y", true) && rateDetail.rateCode.equals(
                                        "ECOM",
                                        true
                                    )
                                ) {
                                    itemList.add(
                                        OptionsItem(
                                            categories!!,
                                            rateCategories,
                                            false,
                                            options,
                                            isProcessed = true,
                                            rateDetail = rateDetail
                                        )
                                    )
                                } else {
                                    if (options != null) {
                                        itemList.add(
                                            OptionsItem(
                                                categories!!,
                                                rateCategories,
                                                true,
                                                options,
                                                isProcessed = true,
                                                rateDetail = rateDetail
                                            )
                                        )
                                    } else {
                                        // Only the header is shown while answers load; the survey
                                        // response then repopulates the list.
                                        fetchSurveyData()
                                    }
                                }
                            } else {
                                if (rateDetail.optionChanged.equals("Y", true)) {
                                    itemList.add(
                                        OptionsItem(
                                            categories!!,
                                            rateCategories,
                                            false,
                                            options,
                                            isProcessed = false,
                                            rateDetail = rateDetail
                                        )
                                    )
                                } else {
                                    if (options != null) {
                                        itemList.add(
                                            OptionsItem(
                                                categories!!,
                                                rateCategories,
                                                true,
                                                options,
                                                isProcessed = false,
                                                rateDetail = rateDetail
                                            )
                                        )
                                    } else {
                                        fetchSurveyData()
                                    }
                                }
                            }
                        } else {
                            if (options != null) {
                                itemList.add(
                                    OptionsItem(
                                        categories!!,
                                        rateCategories,
                                        true,
                                        options,
                                        isProcessed = false,
                                        rateDetail = rateDetail
                                    )
                                )
                            } else {
                                fetchSurveyData()
                            }
                        }
                    } else {
                        // Rate comparisons are requested for the selected meter's contract; the
                        // response sets categories and repopulates the list.
                        showProgress()
                        if (SharedAccountHolder.cachedAccount == null) {
                            SharedAccountHolder.cachedAccount = loadAccount()
                        }
                        val account = SharedAccountHolder.cachedAccount!!
                        pricingPlanViewModel.requestPlanData(
                            "GET_RATE_COMPARISION_VALUE_TAG",
                            "02",
                            account.accountNumber,
                            account.bpNumber,
                            account.utilityAccountNumber, selectedMeter!!.contractId
                        )
                    }
                } else {
                    // Eligible but enrollment not yet open: the header's subtext names the date
                    // when enrollment opens.
                    val rateCategory =
                        rateCategories?.firstOrNull {
                            it.categoryId.replace("-", "")
                                .equals(rateDetail.rateCategory.replace("-", ""), true)
                        }
                    val existingPlanName = rateDetail.planName
                    // The [date] placeholder gets enrollAvailableDate read as yyyyMMdd and written
                    // as MMM dd, yyyy in the default locale. If parsing fails it gives null,
                    // formatting that throws, and the raw date text is used instead.
                    val newPlanName =
                        getLocalizedString(R.string.ML_PRICING_PLAN_WILL_ELIGIBLE_TO_ENROLL_AFTER).replace(
                            "[date]",
                            try {
                                SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(rateDetail.enrollAvailableDate)
                            } catch (e: ParseException) {
                                null
                            }
                                .run {
                                    try {
                                        SimpleDateFormat(
                                            "MMM dd, yyyy",
                                            Locale.getDefault()
                                        ).format(this!!)
                                    } catch (e: Exception) {
                                        rateDetail.enrollAvailableDate
                                    }
                                })
                    itemList.add(
                        PlanItem(
                            planDetails = rateCategory,
                            existingPlanName = existingPlanName,
                            subText = newPlanName
                        )
                    )
                }
            } else {
                // Not eligible: rate codes EDOM and ECOM get the available-plan message, GCOR and
                // GNCR the gas-not-eligible message, and any other code the general ineligible
                // message.
                val eligibility: String = if (rateDetail.rateCode.equals("EDOM", true)
                    || rateDetail.rateCode.equals("ECOM", true)
                    || rateDetail.rateCode.equals("GCOR", true)
                    || rateDetail.rateCode.equals("GNCR", true)
                ) {
                    if (rateDetail.rateCode.equals("EDOM", true)
                        || rateDetail.rateCode.equals("ECOM", true)
                        || rateDetail.rateCode.equals("GCOR", true)
                    ) {
                        if (rateDetail.rateCode.equals("EDOM", true)
                            || rateDetail.rateCode.equals("ECOM", true)
                        ) {
                            if (rateDetail.rateCode.equals("EDOM", true)) {
                                getLocalizedString(R.string.ML_METER_ON_AVAILABLE_PRICING_PLAN)
                            } else { // ECOM
                                getLocalizedString(R.string.ML_METER_ON_AVAILABLE_PRICING_PLAN)
                            }
                        } else { // GCOR
                            getLocalizedString(R.string.ML_GAS_METER_NOT_ELIGIBLE)
                        }
                    } else { // GNCR
                        getLocalizedString(R.string.ML_GAS_METER_NOT_ELIGIBLE)
                    }
                } else {
                    getLocalizedString(R.string.ML_IN_ELIGIBLE_PRICING_PLAN_MESSAGE)
                }
                val rateCategory =
                    rateCategories?.firstOrNull {
                        it.categoryId.replace("-", "")
                            .equals(rateDetail.rateCategory.replace("-", ""), true)
                    }
                val existingPlanName = rateDetail.planName
                itemList.add(
                    PlanItem(
                        planDetails = rateCategory,
                        existingPlanName = existingPlanName,
                        subText = eligibility
                    )
                )
            }
        }

        // View types 1 to 3 map to the message, header and option delegates; a new adapter
        // replaces the old one on every call.
        val registry = ViewTypeRegistry<DelegateItem>()
        registry.register(1, MessageDelegate())
        registry.register(2, HeaderDelegate())
        registry.register(3, PricingOptionDelegate(adapterListener))
        binding.rcvPricingList.adapter = DelegateAdapter(itemList, registry)
    }

    /**
     * Requests survey answers for the user and the selected meter's contract; the response arrives
     * as GET_SURVEY_DATA_TAG in resultLiveData.
     */
    private fun fetchSurveyData() {
        showProgress()
        // The account is loaded lazily and cached in SharedAccountHolder.cachedAccount, shared by all requests here.
        if (SharedAccountHolder.cachedAccount == null) {
            SharedAccountHolder.cachedAccount = loadAccount()
        }
        pricingPlanViewModel.requestSurveyData(
            "GET_SURVEY_DATA_TAG",
            SharedAccountHolder.cachedAccount!!.userId, selectedMeter!!.contractId
        )
    }

    /**
     * While any gate is closed, this requests the meter list and the plan-details screen. Once
     * loaded, visible and started are all true, it only redraws the selected meter, which must
     * then be set.
     */
    fun loadData() {
        if (!loaded || !visible || !started) {
            showProgress()
            if (SharedAccountHolder.cachedAccount == null) {
                SharedAccountHolder.cachedAccount = loadAccount()
            }
            val account = SharedAccountHolder.cachedAccount!!
            pricingPlanViewModel.requestMeterList(
                "GET_METER_LIST_TAG",
                account.accountNumber
            )
            pricingPlanViewModel.requestPricingPlanDetailsScreen("GET_PRICING_PLAN_DETAIL_TAG")
        } else {
            showSelectedMeter(selectedMeter!!)
        }
    }

    /**
     * Switching meters clears categories and answers so they are fetched again for this meter;
     * eligibility is not cleared, so a stored result is reused, and otherwise it is requested.
     */
    fun showSelectedMeter(meter: MeterInfo) {
        categories = null
        selectedOptions = null
        selectedMeter = meter
        // The label uses the electric string for meter type E in any case and the gas string for
        // every other type, followed by the meter number.
        binding.txtSelectedMeter.text =
            "${SessionUtils.getStringRes(if (meter.meterType.uppercase(Locale.getDefault()) == "E") R.string.ML_ELECTRIC else R.string.ML_GAS)} ${meter.meterNumber}"

        val headerLogo = CcaImageUtils.getHeaderLogo(1)
        CcaImageUtils.showHeaderImages(
            binding.includeCCAHeaderImagesLayout.ccaImagesHeaderLayout,
            headerLogo,
            CcaImageUtils.getMeterTypeImages(
                selectedMeter?.meterType == "E",
                selectedMeter?.meterType == "G"
            ),
            true,
            parentFragment == null
        )

        // With eligibility stored, populateList runs with null categories and so requests rate
        // comparisons.
        eligibility?.run {
            populateList(this, categories, selectedOptions)
        } ?: run {
            getEligibility()
        }
    }

    /** Moves the screen on once meters, plan details and the view are all ready. */
    fun refreshContent() = showSurveyData()

    /** Shows the survey answers the server has just saved. */
    fun saveSurveyData(options: ArrayList<SelectedOption>) {
        // Eligibility and categories stay as stored, so only the answers change.
        populateList(eligibility, categories, options)
    }

    /**
     * Runs only with all three gates open. It picks the first electric meter, or the first meter
     * of any type when none is electric; with no meters it draws the list from stored state.
     */
    private fun showSurveyData() {
        if (loaded && visible && started) {
            dismissDialog()
            meters?.run {
                if (size > 0) {
                    // For example, meters gas, electric, electric give the first electric one;
                    // gas, gas give the first gas one.
                    val meter =
                        MeterInfo.CREATOR.filterByMeterType(
                            this,
                            "E"
                        )
                            .ifEmpty { this }
                            .get(DEFAULT_INDEX)
                    showSelectedMeter(meter)
                    return
                }
            }
            populateList(eligibility, categories, selectedOptions)
        }
    }

    /**
     * Opens the questionnaire dialog with the questions passed as JSON under QUESTION_LIST_KEY.
     */
    fun showSurveyQuestions(questions: ArrayList<Question>) {
        val fragmentManager = childFragmentManager
        val bundle = Bundle().apply {
            putString(
                "QUESTION_LIST_KEY", SessionUtils.toJson(
                    PricingQuestionnaireFragment.QuestionsPayload().apply {
                        this.questions = questions
                    }
                )
            )
        }
        val fragment = PricingQuestionnaireFragment().apply {
            arguments = bundle
            callback = object : PricingQuestionnaireFragment.OnQuestionsDoneListener {
                override fun onQuestionsDone(
                    responseCode: Int,
                    answers: ArrayList<Question>,
                    fragment: DialogFragment
                ) {
                    fragment.dismiss()
                    // Only response code 3 saves the answers for the selected meter's contract;
                    // any other code just closes the dialog.
                    when (responseCode) {
                        3 -> {
                            this@PricingPlanFragment.showProgress()
                            if (SharedAccountHolder.cachedAccount == null) {
                                SharedAccountHolder.cachedAccount = loadAccount()
                            }
                            pricingPlanViewModel.saveSurveyData(
                                "SAVE_SURVEY_DATA_TAG",
                                SharedAccountHolder.cachedAccount!!.userId, selectedMeter!!.contractId,
                                answers
                            )
                        }
                    }
                }
            }
        }
        fragment.show(fragmentManager, "ChangePasswordDialog")
    }

    /**
     * Gives each question the optionId of the first answer whose questionId matches, ignoring
     * case, and clears it when none matches; questions are changed in place. For example, with
     * answers for q1 only, Q1 gets that option and Q2 is cleared. Null answers leave every
     * question untouched.
     */
    fun applySelectedOptions(
        questions: ArrayList<Question>,
        options: ArrayList<SelectedOption>?
    ) {
        if (options == null) {
            return
        }
        for (i in questions.indices) {
            val questionId = questions[i].questionId
            var optionId = ""
            for (j in options.indices) {
                if (questionId.equals(
                        options[j].questionId, true
                    )
                ) {
                    optionId = options[j].optionId
                    break
                }
            }
            questions[i].optionId = optionId
        }
    }

    /**
     * Requests eligibility for the given meter's contract, or the selected meter's when none is
     * given; the response arrives as GET_ELIGIBILITY_PRICING_PLAN_DATA_TAG.
     */
    private fun getEligibility(meter: MeterInfo? = null) {
        showProgress()
        if (SharedAccountHolder.cachedAccount == null) {
            SharedAccountHolder.cachedAccount = loadAccount()
        }
        val account = SharedAccountHolder.cachedAccount!!
        pricingPlanViewModel.requestPlanData(
            "GET_ELIGIBILITY_PRICING_PLAN_DATA_TAG",
            "01",
            account.accountNumber,
            account.bpNumber,
            account.utilityAccountNumber, (meter ?: selectedMeter)!!.contractId
        )
    }

    /**
     * Picks the first account flagged as default, else the first account; an empty list gives
     * null.
     */
    private fun loadAccount(): AccountInfo? {
        var selected: AccountInfo? = null
        val accounts = executeTaskAndReturnResult()
        if (accounts.isNotEmpty()) {
            for (i in accounts.indices) {
                if (accounts[i].isDefaultAccount) {
                    selected = accounts[i]
                    break
                }
            }
            if (selected == null) {
                selected = accounts[0]
            }
        }
        return selected
    }

    /**
     * Runs LoadLoginUsersTask on a one-thread executor and blocks the calling thread in future.get
     * until it finishes. Calling shutdown right after submit lets the queued task complete and
     * then releases the thread. Interruption or a task failure is logged and yields an empty list.
     */
    private fun executeTaskAndReturnResult(): ArrayList<AccountInfo> {
        val service = Executors.newSingleThreadExecutor()
        var result: ArrayList<AccountInfo> = ArrayList()
        val callable: Callable<ArrayList<AccountInfo>> = LoadLoginUsersTask
        val future = service.submit(callable)
        service.shutdown()
        try {
            result = future.get()
        } catch (e: InterruptedException) {
            ErrorLogger.log(e)
        } catch (e: ExecutionException) {
            ErrorLogger.log(e)
        }
        return result
    }

}
