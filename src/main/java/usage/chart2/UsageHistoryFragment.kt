/*
 * Draws one meter's usage as a bar chart. onViewCreated wires LiveData replies and buttons,
 * defaults billDate to yesterday and calls loadUsageData. While no meter is selected, that call
 * asks for the account's meters; otherwise it requests usage for the period ending at billDate,
 * keyed by selectedDuration. Day, hour and 15-minute replies reach showUsageData, which for the
 * daily view first fetches event days and waits, then builds one chart item per usage detail.
 * selectedDuration, billDate and dailyLoaded are the state shared by the load, draw and navigation
 * steps.
 */
package usage.chart2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.billing3.UtilityItem
import app.click.GuardedClickListener
import app.click.ToolbarData
import app.greenbutton.download.FragmentObserver
import app.layout.binding.UsageChartBinding
import app.listeners.DispatchingClickListener
import app.observers.ChangeHandler
import app.observers.ChangeObserver
import app.observers.ClickDispatcher
import app.observers.OutageDataObserver
import app.observers.TaggedObserver
import app.ui.click.ClickDispatcher2
import app.ui.click.ToolbarBinding
import app.usage.viewmodel.UsageViewModel
import app.util2.SessionUtils
import app.util2.SessionHolder
import chart.rate.RateInfo
import chart.usage.BarGroup
import chart.usage.BarGroupList
import chart.usage.ChartEntry
import chart.usage.UsageChartItem
import chart.usage.UsageChartItem2
import chart.usage.UsageData
import chart.usage.UsageFilterData
import usage.chart.UsageValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Usage history tab of UsageFragment: the chart of the selected meter's usage by month, day, hour
 * or 15 minutes, with previous/next period, the filter sheet, the meter chooser and the Green
 * Button download link. Replies come back through the shared observers, which call the members
 * below.
 */
class UsageHistoryFragment : BaseUsageChart() {

    /**
     * Created in onViewCreated, so loadUsageData and requestUsage throw
     * UninitializedPropertyAccessException if called before the view exists.
     */
    private lateinit var viewModel: UsageViewModel

    /** Meters of the account, replaced by each meter-data reply. */
    val meters = ArrayList<UtilityItem>()
    /**
     * While this is null, loadUsageData fetches meters instead of usage.
     */
    var selectedMeter: UtilityItem? = null

    /** Monthly usage rows of the selected meter. */
    val usageRecords = ArrayList<UsageChartItem2>()

    /** Day, hour or 15-minute usage of the selected meter. */
    @JvmField
    var usageData: UsageData? = null

    /** Event days of the shown period, loaded after the daily usage. */
    var eventDaysResult: RateInfo? = null
    /**
     * Reset to false by every usage load; until it is true, a daily showUsageData call draws
     * nothing.
     */
    @JvmField
    var dailyLoaded = false

    fun setDailyLoaded(loaded: Boolean) {
        dailyLoaded = loaded
    }

    fun getUsageData(): UsageData? = usageData

    /** Filter bottom sheet, set up when the view is created. */
    var featureTip: DatePickerDialog? = null

    /** "Electric" or "Gas", from the selected meter's type. */
    val serviceTypeName: String
        get() = if (selectedMeter?.fuelType.equals("E", true)) "Electric" else "Gas"

    override val valueFormatter: UsageValueFormatter
        get() = UsageValueFormatter()

    override val unitLabel: String
        get() = when {
            periodType == 2 -> SessionUtils.Helpers.getCurrencySymbol()
            // A meter whose fuelType is not E, or no meter at all, counts as gas; for example,
            // periodType 1 with fuelType G gives Therms, while periodType 2 always gives the
            // currency symbol.
            serviceTypeName == "Gas" -> "Therms"
            else -> "kWh"
        }

    /**
     * Ignores groups and returns the same plain formatter as valueFormatter.
     */
    override fun createValueFormatter(groups: BarGroupList): UsageValueFormatter {
        return UsageValueFormatter()
    }

    override fun buildHeader(): ToolbarData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UsageChartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh filter state is created before anything calls setupTabs, which fills its flags.
        usageFilterData = UsageFilterData()
        // The observers use viewLifecycleOwner, so they stop with the view and are not registered
        // twice when the view is recreated.
        viewModel = ViewModelProvider(this)[UsageViewModel::class.java]
        viewModel.meterDataLiveData.observe(viewLifecycleOwner, ChangeObserver(this, 10))
        viewModel.monthlyDataLiveData.observe(viewLifecycleOwner, OutageDataObserver(this, 9))
        viewModel.usageDataLiveData.observe(viewLifecycleOwner, FragmentObserver(this, 9))
        viewModel.ryuDataLiveData.observe(viewLifecycleOwner, ChangeHandler(this, 8))
        viewModel.messages.observe(viewLifecycleOwner, TaggedObserver(this, 10))

        // When the layout has no filter sheet, featureTip stays null.
        binding.filterSheet?.let {
            val picker = DatePickerDialog(it, listener = PeriodSelectionListener(this))
            // The sheet stays closed until the filter button opens it.
            picker.bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
            featureTip = picker
        }
        binding.btnFilter?.setOnClickListener(ClickDispatcher2(this, 18))
        binding.btnPreviousPeriod?.setOnClickListener(ToolbarBinding(this, 17))
        binding.btnNextPeriod?.setOnClickListener(DispatchingClickListener(this, 16))
        binding.tvSelectedMeter?.setOnClickListener(app.observers.ClickDispatcher2(this, 23))
        binding.btnGreenButtonDownload?.setOnClickListener(ClickDispatcher(this, 23))

        // A billDate that was already set, for example through setBillDate, is kept.
        if (billDate == null) {
            // The latest full day is yesterday.
            val yesterday = Calendar.getInstance()
            yesterday.add(Calendar.DATE, -1)
            billDate = yesterday.time
        }
        loadUsageData()
    }

    /**
     * Shows the selected meter and loads its usage for the current period.
     */
    fun setupTabs() {
        binding.tvSelectedMeter?.text = selectedMeter?.getFuelLabel() ?: ""
        usageFilterData.showMonth = true
        // Day, hour and 15-minute choices are offered only for electric meters.
        usageFilterData.showDay = serviceTypeName == "Electric"
        usageFilterData.showHour = serviceTypeName == "Electric"
        usageFilterData.showMinute = serviceTypeName == "Electric"
        if (selectedMeter == null) {
            updateEmptyState(false)
        } else {
            loadUsageData()
        }
    }

    /**
     * Requests the meters first; once a meter is selected, requests its usage for the period that
     * ends at billDate.
     */
    fun loadUsageData(showLoader: Boolean = true) {
        val account = SessionHolder.activeAccount
        // With showLoader set to false, the progress dialog is skipped but the inline loading view
        // still appears.
        if (showLoader) {
            showProgress()
        }
        binding.loadingView?.visibility = View.VISIBLE
        val meter = selectedMeter
        if (meter == null) {
            viewModel.secondaryRepository.value.fetchAccountMeters(
                "GET_METER_DATA_TAG",
                account.userId,
                account.accountNumber,
                account.utilityAccountNumber,
                account.bpNumber
            )
            return
        }
        // Cleared before every usage request so that event days from an earlier period never mark
        // bars of the new one.
        dailyLoaded = false
        eventDaysResult = null
        // Any value other than D, H or Mi, including M, requests monthly usage; for example, H
        // maps to GET_USAGE_BY_HOUR.
        val tag = when (selectedDuration) {
            "D" -> "GET_USAGE_BY_DAY"
            "H" -> "GET_USAGE_BY_HOUR"
            "Mi" -> "GET_USAGE_BY_MINUTE"
            else -> "GET_USAGE_BY_MONTH"
        }
        requestUsage(tag, meter)
        // Monthly periods show month and year, all others the full day; a null billDate shows the
        // current date.
        binding.tvPeriod?.text = SimpleDateFormat(
            if (selectedDuration == "M") "MMM yyyy" else "MMM dd, yyyy",
            Locale.getDefault()
        ).format(billDate ?: Date())
    }

    private fun requestUsage(tag: String, meter: UtilityItem) {
        val account = SessionHolder.activeAccount
        // Locale.US keeps the yyyy-MM-dd digits in ASCII whatever the device language.
        val toDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(billDate ?: Date())
        // Each tag selects its endpoint path, and unknown tags fall to the monthly one.
        val path = when (tag) {
            "GET_USAGE_BY_DAY" -> "GetUsageByDay"
            "GET_USAGE_BY_HOUR" -> "GetUsageByHour"
            "GET_USAGE_BY_MINUTE" -> "GetUsageByMinute"
            "GET_RYU_EVENT_BY_DAY_TAG" -> "GetRyuEventByDay"
            else -> "GetUsageByMonth"
        }
        viewModel.repository.value.requestUsageReport(
            tag,
            meter.displayName,
            toDate,
            meter.address,
            account.utilityAccountNumber,
            "https://usage-api.example/v1/Usage/$path"
        )
    }

    /**
     * Draws day, hour or 15-minute usage. The daily view first loads the event days of the period,
     * then draws once they arrive.
     */
    fun showUsageData(data: UsageData) {
        // Stored before the early return, so the data is kept while event days load.
        usageData = data
        val meter = selectedMeter
        // While dailyLoaded is false, a daily call only requests event days and draws nothing.
        if (selectedDuration == "D" && !dailyLoaded && meter != null) {
            requestUsage("GET_RYU_EVENT_BY_DAY_TAG", meter)
            return
        }
        dismissDialog()
        binding.loadingView?.visibility = View.GONE
        // updateEmptyState writes the no-data text, so the not-eligible text has to be set after
        // it to replace it.
        if (data.eligible.equals("N", true) || data.usageDetails.isEmpty()) {
            updateEmptyState(false)
            if (data.eligible.equals("N", true)) {
                binding.tvNoData?.text = getString(com.pelnelio.sdgeemr.R.string.not_eligible)
            }
        } else {
            updateEmptyState(true)
            val bars = ArrayList<ChartEntry>()
            for (tier in data.usageDetails) {
                val label = if (selectedDuration == "D") tier.getFormattedDate(unitLabel) else tier.getFormattedTime()
                val item = UsageChartItem(tier = tier, primaryLabel = label, unit = unitLabel, billInfo = data.billInfo)
                // A bar is an event day when any event detail has the same consumptionDay,
                // ignoring case; with no event data the null chain compares as false.
                item.isEvent = eventDaysResult?.usageData?.usageDetails?.any {
                    it.consumptionDay.equals(tier.consumptionDay, true)
                } == true
                bars.add(item)
            }
            renderUsageChart(BarGroup(bars), rate = eventDaysResult)
        }
        updateNavButtons()
    }

    /**
     * true shows the chart; false shows the no-data text in its place.
     */
    fun updateEmptyState(hasData: Boolean) {
        // Also ends the loaders, so every load path can finish through this call.
        dismissDialog()
        binding.loadingView?.visibility = View.GONE
        binding.chartLayout?.visibility = if (hasData) View.VISIBLE else View.GONE
        binding.legendLayout?.visibility = if (hasData) View.VISIBLE else View.GONE
        binding.noDataLayout?.visibility = if (hasData) View.GONE else View.VISIBLE
        binding.tvNoData?.visibility = if (hasData) View.GONE else View.VISIBLE
        if (!hasData) {
            binding.tvNoData?.text = getString(com.pelnelio.sdgeemr.R.string.no_data_found)
        }
        setUnitLabelVisible(hasData)
    }

    fun setUnitLabelVisible(visible: Boolean) {
        binding.tvUnitLabel?.text = unitLabel
        binding.tvUnitLabel?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** A meter with a contract is billed on its own, so its monthly charges are tiered. */
    fun isBillingMeter(): Boolean = selectedMeter?.address?.isNotBlank() == true

    /**
     * True only in the monthly view and only once rows are loaded.
     */
    fun hasMonthlyUsage(): Boolean = selectedDuration == "M" && usageRecords.isNotEmpty()

    /** One bar per monthly usage row, labelled by its own label. */
    fun buildUsageItems(): ArrayList<ChartEntry> {
        val items = ArrayList<ChartEntry>()
        for (record in usageRecords) {
            items.add(UsageChartItem(usage = record, primaryLabel = record.label, unit = unitLabel))
        }
        return items
    }

    /**
     * Monthly charts: the flags named by the caller map to the base chart's bar options.
     */
    fun renderUsageChart(
        barGroup: BarGroup,
        isCurrentDate: Boolean,
        isOtherTheme: Boolean,
        isDrawBarShadow: Boolean,
        isGradient: Boolean
    ) {
        // The parameter names differ from the options they set: isCurrentDate sets
        // highlightSelectedBars, isOtherTheme sets sortGroupsByDate, isDrawBarShadow sets sortBars
        // and isGradient sets drawEntryLabels.
        renderUsageChart(
            barGroup,
            sortBars = isDrawBarShadow,
            highlightSelectedBars = isCurrentDate,
            sortGroupsByDate = isOtherTheme,
            drawEntryLabels = isGradient
        )
    }

    /** One legend line per charge type, in the bar colour of that charge. */
    fun addLegends(records: ArrayList<UsageChartItem2>) {
        val layout = binding.legendLayout ?: return
        // Cleared first so that repeated calls do not stack lines.
        layout.removeAllViews()
        val seen = HashSet<String>()
        for (record in records) {
            // HashSet.add returns false for a charge type already seen, so three rows of two types
            // give two lines.
            if (seen.add(record.chargeType)) {
                val text = TextView(layout.context)
                text.text = record.label
                text.setTextColor(record.chartColor)
                layout.addView(text)
            }
        }
    }

    /** Next is offered only while the shown period ends before yesterday. */
    fun updateNavButtons() {
        val latest = Calendar.getInstance()
        latest.add(Calendar.DATE, -1)
        val date = billDate ?: latest.time
        val monthly = selectedDuration == "M"
        binding.btnPreviousPeriod?.visibility = if (monthly) View.GONE else View.VISIBLE
        binding.btnNextPeriod?.visibility = if (monthly) View.GONE else View.VISIBLE
        // A null billDate counts as exactly this moment, which is not before itself, so Next stays
        // disabled.
        binding.btnNextPeriod?.isEnabled = date.before(latest.time)
    }
}
