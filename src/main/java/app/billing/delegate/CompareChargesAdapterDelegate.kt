/*
 * Renders one RecyclerView card that compares the current bill's total charges with either a past
 * or a previous bill, and draws both as grouped bars with an optional legend. The delegate creates
 * view holders that all share one lazily built MyAdapterDelegateModule, and each bind hands the
 * item and constructor settings to bindView. bindView finds the bills and dates, fills the totals
 * and the up/down banner, and builds ChargeEntry values. It sorts and groups those entries into
 * bars, then feeds them to a LegendAdapter. It writes the isPrevBillAvailable and
 * isCurrentBillAvailable flags back into ModuleData before creating the LegendAdapter, which reads
 * them when its rows bind.
 */
package app.billing.delegate

import adapter.EditClickListener
import adapter.ProfileItemClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bill.data.BillHistoryField
import app.bill.data.BillingSummary
import chart.usage.BarGroup
import chart.usage.BarGroupList
import chart.usage.ChartEntry
import chart.usage.EntryComparator
import app.click.ActionClickListener
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.currency.CurrencyFormatter
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import drawable.DrawableBuilder
import app.gallery.TaggedClickListener
import app.network2.ClickActionListener
import app.selection.ListItem
import usage.chart.UsageBarDataSet
import app.util2.ChartBuilder
import app.util2.DateUtils
import app.util2.SessionUtils
import app.util2.ViewUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * The four constructor values are passed unchanged to every bind; the dashboard flag and the two
 * CCA names only reach replaceCompanyName for legend titles and are copied onto each legend row.
 */
class CompareChargesAdapterDelegate(
    private val itemClickListener: ItemClickListener,
    private var isFromDashboard: Boolean,
    private var ccaAcronymsName: String,
    private var ccaFullName: String
) : AdapterDelegate<List<DelegateItem>>() {

    /**
     * Created on first use and then handed to every holder this delegate creates, so the module's
     * view fields always point at the views of whichever row was bound most recently.
     */
    private val moduleLazy = lazy { MyAdapterDelegateModule() }

    /**
     * Claims only positions whose item is ModuleData, which is what makes the unchecked casts in
     * onBindViewHolder and the holder cast safe.
     */
    override fun isForViewType(items: List<DelegateItem>, position: Int): Boolean =
        items[position] is MyAdapterDelegateModule.ModuleData

    override fun onBindViewHolder(
        items: List<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Payloads are ignored; every bind rebuilds the whole card, chart and legend from scratch.
        val item = items[position] as MyAdapterDelegateModule.ModuleData
        (holder as ModuleViewHolder).bind(
            item,
            itemClickListener,
            isFromDashboard,
            ccaAcronymsName,
            ccaFullName
        )
    }

    /**
     * The layout is inflated without attaching to the parent, which RecyclerView requires; the
     * shared module is passed along so bind can reach it.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ModuleViewHolder(
            moduleLazy.value.inflate(LayoutInflater.from(parent.context), parent),
            moduleLazy.value
        )

    /**
     * Holds no state of its own and only forwards bind arguments to the shared module together
     * with its itemView.
     */
    class ModuleViewHolder(
        view: View,
        private val module: MyAdapterDelegateModule
    ) : BaseViewHolder(view) {

        fun bind(
            item: MyAdapterDelegateModule.ModuleData,
            itemClickListener: ItemClickListener,
            isFromDashboard: Boolean,
            ccaAcronymsName: String,
            ccaFullName: String
        ) {
            module.bindView(itemView, item, itemClickListener, isFromDashboard, ccaAcronymsName, ccaFullName)
        }
    }

    /**
     * Because one instance serves many rows, every field below is reassigned at the start of each
     * bindView and must not be trusted outside that call.
     */
    class MyAdapterDelegateModule : app.adapter.ViewModule() {

        // -- UI ---------------------------------------------------------------
        private var prevChargesText: TextView? = null
        private var prevDateText: TextView? = null
        private var currentChargesText: TextView? = null
        private var currentDateText: TextView? = null
        private var usageUpDownView: View? = null
        private var upDownIcon: TextView? = null
        private var upDownText: TextView? = null
        private var learnHowToLowView: TextView? = null
        private var compareToView: View? = null
        private var viewTypeView: View? = null
        private var compareToText: TextView? = null
        private var viewTypeText: TextView? = null
        private var compareChart: CombinedChart? = null
        private var legendsList: RecyclerView? = null

        /**
         * The same comparator instance both sorts the entries and is handed to UsageBarDataSet, so
         * chart ordering and grouping rules come from one place.
         */
        private val legendComparator = ChargeSortComparator()

        fun inflate(inflater: LayoutInflater, parent: ViewGroup): View =
            inflater.inflate(R.layout.billing_compare_charges, parent, false)

        // -- Bind -------------------------------------------------------------
        fun bindView(
            view: View,
            data: ModuleData,
            itemClickListener: ItemClickListener,
            isFromDashboard: Boolean,
            ccaAcronymsName: String,
            ccaFullName: String
        ) {
            // bind views
            prevChargesText = view.findViewById(R.id.txtPrevCharges)
            // The lookups are repeated on every bind because a recycled or different row view may
            // be passed in while the module instance stays the same.
            prevDateText = view.findViewById(R.id.txtPrevDate)
            currentChargesText = view.findViewById(R.id.txtCurrentCharges)
            currentDateText = view.findViewById(R.id.txtCurrentDate)
            usageUpDownView = view.findViewById(R.id.rlUsageUpDown)
            upDownIcon = view.findViewById(R.id.iconUpDown)
            upDownText = view.findViewById(R.id.txtUpDownText)
            learnHowToLowView = view.findViewById(R.id.txtLearnHowToLow)
            compareToView = view.findViewById(R.id.llCompareToView)
            viewTypeView = view.findViewById(R.id.llViewTypeView)
            compareToText = view.findViewById(R.id.txtCompareTo)
            viewTypeText = view.findViewById(R.id.txtViewType)
            compareChart = view.findViewById(R.id.compareChart)
            legendsList = view.findViewById(R.id.rcvLegendsList)

            // localization / labels
            view.findViewById<TextView>(R.id.txtCompareCharges)?.text =
                SessionUtils.Helpers.getStringRes(R.string.ML_COMPARE_BILLS)
            // Either caption ends up null when its selection is null.
            compareToText?.text = data.selectedComparisonBy?.getCaption()
            viewTypeText?.text = data.selectedComparisonViewType?.getCaption()

            // gather bill objects
            val currentBill = BillingSummary.findBill(
                "COMPARE CHARGES",
                data.data
            )

            // An identifier of "2" (case-insensitive) compares against pastBills; any other value,
            // including a null selection, uses previousBills. Only the first bill is read, and the
            // result is null when the list or its history items are empty or no "COMPARE CHARGES"
            // tile exists.
            val pastBill = if (data.selectedComparisonBy?.getIdentifier().equals("2", true)) {
                data.data.pastBills?.takeIf { it.isNotEmpty() }?.let { bills ->
                    bills[0].historyItems?.takeIf { it.isNotEmpty() }?.let { tiles ->
                        BillingSummary.findTileByName(
                            "COMPARE CHARGES",
                            tiles
                        )
                    }
                }
            } else {
                data.data.previousBills?.takeIf { it.isNotEmpty() }?.let { bills ->
                    bills[0].historyItems?.takeIf { it.isNotEmpty() }?.let { tiles ->
                        BillingSummary.findTileByName(
                            "COMPARE CHARGES",
                            tiles
                        )
                    }
                }
            }

            // usage dates
            val lastPeriodUsage = if (data.selectedComparisonBy?.getIdentifier().equals("2", true)) {
                // Picks the same first bill as the branch above but keeps the bill itself for its
                // date, so it can be non-null even when pastBill is null because the tile was
                // missing.
                data.data.pastBills?.takeIf { it.isNotEmpty() }?.get(0)
            } else {
                data.data.previousBills?.takeIf { it.isNotEmpty() }?.get(0)
            }

            // Only the first current bill supplies the current date; the current tile itself comes
            // from findBill above.
            val currentPeriodUsage = data.data.currentBills?.takeIf { it.isNotEmpty() }?.get(0)

            // previous charges
            if (pastBill != null) {
                // These flags are stored on the shared ModuleData; LegendAdapter reads them later
                // to decide whether its value containers stay visible.
                data.isPrevBillAvailable = true
                prevDateText?.visibility = View.VISIBLE
                // A missing date passes an empty string, which formatChargeDate returns unchanged.
                prevDateText?.text =
                    formatChargeDate(lastPeriodUsage?.date ?: "")

                // A tile without a TOTAL_CHARGES field still shows its date but prints the
                // not-available text instead of an amount.
                val chargeField = BillHistoryField.getItemFromArray(
                    "TOTAL_CHARGES",
                    pastBill.printFields
                )

                prevChargesText?.text = if (chargeField != null) CurrencyFormatter.formatAmount(chargeField.value, 2)
                    else SessionUtils.Helpers.getStringRes(R.string.NL_NOT_AVAILABLE)
            } else {
                data.isPrevBillAvailable = false
                prevDateText?.visibility = View.GONE
                prevChargesText?.text =
                    SessionUtils.Helpers.getStringRes(R.string.NL_NOT_AVAILABLE)
            }

            // current charges
            if (currentBill != null) {
                data.isCurrentBillAvailable = true
                currentDateText?.visibility = View.VISIBLE
                currentDateText?.text =
                    formatChargeDate(currentPeriodUsage?.date ?: "")

                val chargeField = BillHistoryField.getItemFromArray(
                    "TOTAL_CHARGES",
                    currentBill.printFields
                )

                currentChargesText?.text = if (chargeField != null) CurrencyFormatter.formatAmount(chargeField.value, 2)
                    else SessionUtils.Helpers.getStringRes(R.string.NL_NOT_AVAILABLE)
            } else {
                data.isCurrentBillAvailable = false
                currentDateText?.visibility = View.GONE
                currentChargesText?.text =
                    SessionUtils.Helpers.getStringRes(R.string.NL_NOT_AVAILABLE)
            }

            // up / down usage
            usageUpDownView?.visibility = if (pastBill != null && currentBill != null && lastPeriodUsage != null && currentPeriodUsage != null) {
                // The banner needs both tiles and both first bills. Totals are stripped of
                // non-numeric characters before parsing, and a missing TOTAL_CHARGES field counts
                // as "0".
                val helpers = SessionUtils.Helpers
                val formatter = CurrencyFormatter.Companion

                val prevAmount = helpers.parseFloatSafe(
                    formatter.stripNonNumeric(
                        BillHistoryField.getItemFromArray(
                            "TOTAL_CHARGES",
                            pastBill.printFields
                        )?.value ?: "0"
                    )
                )

                val currAmount = helpers.parseFloatSafe(
                    formatter.stripNonNumeric(
                        BillHistoryField.getItemFromArray(
                            "TOTAL_CHARGES",
                            currentBill.printFields
                        )?.value ?: "0"
                    )
                )

                // An increase over a zero previous total, or equal totals, fall to the else branch
                // and hide the banner. Example: previous 80 and current 100 give diff 20 and
                // percentage 100*20/80 = 25, formatted with two decimals.
                when {
                    currAmount > prevAmount && prevAmount != 0f -> {
                        upDownIcon?.text = helpers.getStringResource(R.string.sdge_icon_up_trending)
                        val diff = currAmount - prevAmount
                        val percentage = 100 * diff / prevAmount
                        upDownText?.text = helpers.getStringRes(R.string.ML_YOUR_BILL_UP)
                            .replace("[percentage]", formatter.formatFixed(percentage.toString(), 2) + "%")
                            .replace("[amount]", formatter.formatAmount(diff.toString(), 2))
                        learnHowToLowView?.visibility = View.VISIBLE
                        View.VISIBLE
                    }
                    // Example: previous 120 and current 90 give diff 30 and percentage 100*30/120
                    // = 25. The percentage is always taken relative to the previous total.
                    currAmount < prevAmount -> {
                        upDownIcon?.text = helpers.getStringResource(R.string.sdge_icon_down_trending)
                        val diff = prevAmount - currAmount
                        val percentage = 100 * diff / prevAmount
                        upDownText?.text = helpers.getStringRes(R.string.ML_YOUR_BILL_DOWN)
                            .replace("[amount]", formatter.formatAmount(diff.toString(), 2))
                            .replace("[percentage]", formatter.formatFixed(percentage.toString(), 2) + "%")
                            .replace("[amount]", formatter.formatAmount(diff.toString(), 2))
                        learnHowToLowView?.visibility = View.VISIBLE
                        View.VISIBLE
                    }
                    else -> View.GONE
                }
            } else {
                View.GONE
            }

            // comparison controls
            compareToView?.let { ViewUtils.setHighlightForeground(it) }
            compareToView?.setOnClickListener(ProfileItemClickListener(itemClickListener, data, 1))
            viewTypeView?.let { ViewUtils.setHighlightForeground(it) }
            viewTypeView?.setOnClickListener(EditClickListener(itemClickListener, data, 2))
            learnHowToLowView?.let { ViewUtils.setUnderline(it) }
            learnHowToLowView?.setOnClickListener(ClickActionListener(itemClickListener, 4))

            // The chart is cleared first because the view may still hold data from an earlier
            // bind; zero offsets let the bars use the whole chart area.
            compareChart?.clear()
            compareChart?.setViewPortOffsets(0f, 0f, 0f, 0f)

            // build chart entries
            val entries = mutableListOf<ChargeEntry>()

            // View type "2" draws exactly two bars from the TOTAL_CHARGES values. A missing tile
            // counts as 0 so both groups still exist, and the chargeType string ("prevcharges" or
            // "currentcharges") is what later groups the bars.
            if (data.selectedComparisonViewType?.getIdentifier().equals("2", true)) {
                val prevAmount = pastBill?.let {
                    SessionUtils.Helpers.parseFloatSafe(
                        CurrencyFormatter.Companion.stripNonNumeric(
                            BillHistoryField.getItemFromArray(
                                "TOTAL_CHARGES",
                                it.printFields
                            )?.value ?: "0"
                        )
                    )
                } ?: 0f

                entries.add(ChargeEntry(prevAmount, "prevcharges", "", "", "", "TOTAL_PREV_CHARGES"))

                val currAmount = currentBill?.let {
                    SessionUtils.Helpers.parseFloatSafe(
                        CurrencyFormatter.Companion.stripNonNumeric(
                            BillHistoryField.getItemFromArray(
                                "TOTAL_CHARGES",
                                it.printFields
                            )?.value ?: "0"
                        )
                    )
                } ?: 0f

                entries.add(ChargeEntry(currAmount, "currentcharges", "", "", "", "TOTAL_CUR_CHARGES"))

            } else if (pastBill?.printFields != null && currentBill?.printFields != null) {
                // Collects the union of field names from both bills in first-seen order, past bill
                // first, without duplicates, so each charge is processed once.
                val printFieldNames = ArrayList<String?>()
                pastBill.printFields?.let { fields ->
                    fields.forEach { field ->
                        if (!printFieldNames.contains(field.name)) {
                            printFieldNames.add(field.name)
                        }
                    }
                }
                currentBill.printFields?.let { fields ->
                    fields.forEach { field ->
                        if (!printFieldNames.contains(field.name)) {
                            printFieldNames.add(field.name)
                        }
                    }
                }

                // Every listed charge name except TOTAL_CHARGES yields exactly one previous and
                // one current entry, with 0 when a bill lacks it, so both bars get matching
                // segments. Example: past [GAS_CHARGES, TAXES_FEES] and current [GAS_CHARGES,
                // ELEC_CHARGES] give three entries per bar, with TAXES_FEES 0 in current and
                // ELEC_CHARGES 0 in past. Field names must be non-null here because of the `!!`.
                printFieldNames.forEach { fieldName ->
                    if (fieldName.equals("TOTAL_CHARGES", true)) return@forEach

                    if (BillHistoryField.chargeFieldNames.contains(fieldName!!)) {
                        val pastField = BillHistoryField.getItemFromArray(fieldName, pastBill.printFields)
                        val currentField = BillHistoryField.getItemFromArray(fieldName, currentBill.printFields)

                        if (pastField != null) {
                            // Breakdown amounts are parsed as-is, without the stripNonNumeric step
                            // used for totals.
                            val amount = SessionUtils.Helpers.parseFloatSafe(pastField.value)
                            entries.add(ChargeEntry(amount, "prevcharges", "", "", "", pastField.name))
                        } else {
                            entries.add(ChargeEntry(0f, "prevcharges", "", "", "", fieldName))
                        }

                        if (currentField != null) {
                            val amount = SessionUtils.Helpers.parseFloatSafe(currentField.value)
                            entries.add(ChargeEntry(amount, "currentcharges", "", "", "", currentField.name))
                        } else {
                            entries.add(ChargeEntry(0f, "currentcharges", "", "", "", fieldName))
                        }
                    }
                }
            } else {
                // Reached when either tile or its print fields are missing. Each bill then
                // contributes only its own charge fields, or a single zero total placeholder when
                // the tile or its fields are absent, so the two bars need not have matching
                // segments.
                if (pastBill?.printFields != null) {
                    pastBill.printFields?.forEach { field ->
                        if (!field.name.equals("TOTAL_CHARGES", true) &&
                            BillHistoryField.chargeFieldNames.contains(field.name)
                        ) {
                            val amount = SessionUtils.Helpers.parseFloatSafe(field.value)
                            entries.add(ChargeEntry(amount, "prevcharges", "", "", "", field.name))
                        }
                    }
                } else {
                    entries.add(ChargeEntry(0f, "prevcharges", "", "", "", "TOTAL_PREV_CHARGES"))
                }

                if (currentBill?.printFields != null) {
                    currentBill.printFields?.forEach { field ->
                        if (!field.name.equals("TOTAL_CHARGES", true) &&
                            BillHistoryField.chargeFieldNames.contains(field.name)
                        ) {
                            val amount = SessionUtils.Helpers.parseFloatSafe(field.value)
                            entries.add(ChargeEntry(amount, "currentcharges", "", "", "", field.name))
                        }
                    }
                } else {
                    entries.add(ChargeEntry(0f, "currentcharges", "", "", "", "TOTAL_CUR_CHARGES"))
                }
            }

            // bar chart dataset
            val barDataSet = BarData()
            // The map builds one BarGroup per comparator label, and orderedKeys keeps the order in
            // which labels first appear after sorting, since HashMap keeps no order.
            val comparator = legendComparator
            val groupMap = HashMap<String?, BarGroup>(entries.size)
            val orderedKeys = ArrayList<String?>(entries.size)
            val fullBarGroups = ArrayList<BarGroup>(entries.size)
            val fullBarGroupList = BarGroupList(fullBarGroups)

            // Sorting happens before grouping, so the order of segments inside each group and the
            // order of the groups both follow the comparator.
            Collections.sort(entries, comparator)

            entries.forEach { entry ->
                val key = comparator.getLabel(entry)
                // The group is created on first sight of a label and written back each time, so
                // later entries with the same label join the same group.
                var group = groupMap[key]
                if (group == null) {
                    group = BarGroup(ArrayList())
                }
                if (!orderedKeys.contains(key)) {
                    orderedKeys.add(key)
                }
                group.addBar(entry)
                groupMap[key] = group
            }

            // The `!!` cannot fail because every key in orderedKeys was stored in groupMap in the
            // loop above.
            orderedKeys.forEach { key ->
                fullBarGroupList.groups.add(groupMap[key]!!)
            }

            // Values are not drawn on the bars; the amounts appear in the text fields and legend
            // instead. createChartData writes the bars into barDataSet, which is then placed in
            // the combined data.
            val usageDataSet = UsageBarDataSet(fullBarGroupList, legendComparator)
            usageDataSet.drawValues = false
            usageDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
            usageDataSet.barWidth = 0.6f
            usageDataSet.createChartData(barDataSet)

            // group data
            val chartDataGroup = CombinedData()
            // notifyDataChanged follows setData so the combined data recomputes its bounds before
            // the chart uses it.
            chartDataGroup.setData(barDataSet)
            chartDataGroup.notifyDataChanged()

            // chart configuration
            compareChart?.let { chart ->
                ChartBuilder(chart).apply {
                    // Axes and their labels are turned off, and a visible range of 2 on both axes
                    // fits the two groups into view. applyConfig runs last so it sees every
                    // property set above.
                    setAxesDrawLabels(false, false, false)
                    xAxisGranularity = 1f
                    setAxesEnabled(false, false, false)
                    this.data = chartDataGroup
                    maxVisibleYRange = 2f
                    maxVisibleXRange = 2f
                    animate(1500)
                    applyConfig()
                }
            }

            // legend list
            if (data.selectedComparisonViewType?.getIdentifier().equals("1", true)) {
                // The legend exists only for view type "1"; any other type detaches the adapter
                // and hides the list so a recycled view shows no stale rows.
                legendsList?.visibility = View.VISIBLE
                legendsList?.setHasFixedSize(true)
                legendsList?.layoutManager = LinearLayoutManager(legendsList?.context)
                legendsList?.let { it.overScrollMode = android.view.View.OVER_SCROLL_NEVER }

                // Keyed by legend id in insertion order, so the previous and current entries of
                // the same charge merge into one row. Example: GAS_CHARGES 40 previous and 55
                // current become one row with prevValue 40 and currentValue 55. The total
                // placeholders are skipped.
                val legendMap = LinkedHashMap<String, LegendRow>()

                entries.forEach { entry ->
                    if (!entry.getLegendId().equals("TOTAL_PREV_CHARGES", true) &&
                        !entry.getLegendId().equals("TOTAL_CUR_CHARGES", true)
                    ) {
                        val row = legendMap[entry.getLegendId()] ?: LegendRow()
                        row.colorId = entry.getColor()
                        // Colour and title are rewritten by both entries of a charge with
                        // identical results; ids without a case, such as unknown charge names, get
                        // the generic other label.
                        row.title = SessionUtils.Helpers.replaceCompanyName(
                            isFromDashboard,
                            ccaAcronymsName,
                            ccaFullName,
                            when (entry.getLegendId()) {
                                "GAS_CHARGES" -> SessionUtils.Helpers.getStringRes(R.string.ML_SDGE_GAS_CHARGES)
                                "ELEC_CHARGES" -> SessionUtils.Helpers.getStringRes(R.string.ML_SDGE_ELEC_CHARGES)
                                "SDGE_ELECTRIC_DELIVERY" -> SessionUtils.Helpers.getStringRes(R.string.ML_SDGE_DELIVERY_CHARGES)
                                "ESP_ELECTRIC_GEN" -> SessionUtils.Helpers.getStringRes(R.string.ML_ESP_ELEC_GENERATION)
                                "CCA_ELECTRIC_GEN" -> SessionUtils.Helpers.getStringRes(R.string.ML_CCA_GENERATION)
                                "ACCT_OTHR_CHRG_CRED" -> SessionUtils.Helpers.getStringRes(R.string.ML_OTHER)
                                "TAXES_FEES" -> SessionUtils.Helpers.getStringRes(R.string.ML_TAXES_AND_FEES)
                                else -> SessionUtils.Helpers.getStringRes(R.string.ML_OTHER)
                            }
                        )

                        when {
                            entry.getChargeType().equals("currentcharges", true) -> row.currentValue = entry.value
                            entry.getChargeType().equals("prevcharges", true) -> row.prevValue = entry.value
                        }
                        row.isFromDashboard = isFromDashboard
                        row.ccaAcronymsName = ccaAcronymsName
                        row.ccaFullName = ccaFullName
                        // Only the CCA generation row is flagged, which switches on the zero-value
                        // handling in LegendAdapter.
                        if (entry.getLegendId().equals("CCA_ELECTRIC_GEN", true)) row.isCcaRow = true

                        legendMap[entry.getLegendId()] = row
                    }
                }

                // Rows are reversed from their sorted insertion order before the title row is put
                // in front at index 0.
                val rows = ArrayList(legendMap.values)
                rows.reverse()

                // Only month names are used for the column headings, taken from the same first
                // bills that supplied the card's dates.
                val prevDate = DateUtils.reformatDate(lastPeriodUsage?.date ?: "", "yyyy-MM-dd'T'HH:mm:ss", "MMM", toLocalTime = true)
                val currDate = DateUtils.reformatDate(currentPeriodUsage?.date ?: "", "yyyy-MM-dd'T'HH:mm:ss", "MMM", toLocalTime = true)

                // rowType 1 marks the heading row; every charge row keeps the default of 2, which
                // selects the detail layout.
                val titleRow = LegendRow()
                titleRow.rowType = 1
                titleRow.prevDateLabel = prevDate
                titleRow.currentDateLabel = currDate
                rows.add(0, titleRow)

                // ModuleData goes to the adapter because its rows need the comparison choice, the
                // CCA flags and the availability flags set earlier in this bind.
                legendsList?.let { it.adapter = LegendAdapter(it.context, rows, data) }
            } else {
                legendsList?.adapter = null
                legendsList?.visibility = View.GONE
            }
        }

        // Shows the date as "MMM dd, yyyy", or the raw value when it cannot be parsed
        private fun formatChargeDate(date: String): String {
            // A ParseException leaves parsed null; the `!!` then throws inside the second try,
            // whose catch returns the raw input, so an empty or malformed string comes back
            // unchanged.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            var parsed: Date? = null
            try {
                parsed = inputFormat.parse(date)
            } catch (e: ParseException) {
            }
            val outputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
            return try {
                outputFormat.format(parsed!!)
            } catch (e: Exception) {
                date
            }
        }

        // -- Sorter -----------------------------------------------------------
        class ChargeSortComparator : EntryComparator() {
            /**
             * Priority is the resolved colour int, so charges that share a colour, such as CCA and
             * ESP generation, have equal priority. The label is the charge type, which groups bars
             * into previous and current.
             */
            override fun getPriority(chartEntry: ChartEntry): Int = (chartEntry as ChargeEntry).getColor()
            override fun getLabel(entry: ChartEntry): String? = (entry as ChargeEntry).getChargeType()
            override fun getWeight(chartEntry: ChartEntry): Float = chartEntry.value
        }

        // -- Data types -------------------------------------------------------
        data class ModuleData(
            var data: BillingSummary,
            var selectedComparisonBy: ListItem?,
            var selectedComparisonViewType: ListItem?,
            var isFromDashboard: Boolean = false,
            var isPrevBillAvailable: Boolean = true,
            var isCurrentBillAvailable: Boolean = true
        ) : DelegateItem

        /**
         * rowType 1 is the heading row with only the two date labels set, and 2 is a charge row.
         * Values default to 0 so a charge seen in only one bill shows 0 in the other column.
         */
        class LegendRow {
            var colorId: Int = 0
            var title: String = ""
            var prevValue: Float = 0f
            var currentValue: Float = 0f
            var rowType: Int = 2
            var prevDateLabel: String = ""
            var currentDateLabel: String = ""
            var isCcaRow: Boolean = false
            var isFromDashboard: Boolean = false
            var ccaAcronymsName: String = ""
            var ccaFullName: String = ""
        }

        /**
         * The property getter is renamed on the JVM so it does not clash with the getValue
         * override. The three extra strings are accepted but not stored, and fieldValue is the
         * charge name that drives sort order, colour and legend id.
         */
        class ChargeEntry(
            @get:JvmName("entryValue") val value: Float,
            private val chargeType: String? = "",
            extra1: String?,
            extra2: String?,
            extra3: String?,
            private val fieldValue: String = "",
            val isSpecial: Boolean = false
        ) : ChartEntry {

            override fun getValue(): Float = value

            /**
             * Two ChargeEntry values compare by charge-name order only; against any other
             * ChartEntry the numeric values are compared.
             */
            override fun compareTo(other: ChartEntry): Int {
                if (other is ChargeEntry) {
                    return getSortOrder().compareTo(other.getSortOrder())
                }
                return value.compareTo(other.value)
            }

            /**
             * Totals, other charges and credits, and any unknown name all share order 1, so they
             * are not ordered against each other.
             */
            fun getSortOrder(): Int = when (fieldValue) {
                "TOTAL_PREV_CHARGES",
                "TOTAL_CUR_CHARGES",
                "ACCT_OTHR_CHRG_CRED" -> 1
                "TAXES_FEES" -> 2
                "GAS_CHARGES" -> 3
                "ELEC_CHARGES" -> 4
                "SDGE_ELECTRIC_DELIVERY" -> 5
                "ESP_ELECTRIC_GEN" -> 6
                "CCA_ELECTRIC_GEN" -> 7
                else -> 1
            }

            /**
             * The colour is resolved through the application context on every call. CCA and ESP
             * generation both map to teal, and unknown names fall back to the other-charges
             * colour.
             */
            fun getColor(): Int {
                val colorRes = when (fieldValue) {
                    "TOTAL_PREV_CHARGES" -> R.color.previous_bar_graph_color
                    "TOTAL_CUR_CHARGES" -> R.color.current_bar_graph_color
                    "ACCT_OTHR_CHRG_CRED" -> R.color.other_charges_and_credit_color
                    "TAXES_FEES" -> R.color.taxes_and_fee_color
                    "GAS_CHARGES" -> R.color.gas_charges_color
                    "ELEC_CHARGES" -> R.color.electric_charges_color
                    "CCA_ELECTRIC_GEN" -> R.color.teal_color
                    "SDGE_ELECTRIC_DELIVERY" -> R.color.sdge_electricity_delivery_color
                    "ESP_ELECTRIC_GEN" -> R.color.teal_color
                    else -> R.color.other_charges_and_credit_color
                }
                return ContextCompat.getColor(GlobalAccess.getAppContext(), colorRes)
            }

            fun getChargeType(): String? = chargeType

            fun getLegendId(): String = fieldValue
        }

        /**
         * Shows a heading row followed by one row per charge; which layout each row gets depends
         * only on the row's rowType.
         */
        class LegendAdapter(
            context: Context,
            private val legendRows: ArrayList<LegendRow>,
            private val data: ModuleData
        ) : RecyclerView.Adapter<LegendAdapter.LegendBaseViewHolder>() {

            private val inflater: LayoutInflater = LayoutInflater.from(context)

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LegendBaseViewHolder {
                val legendViewType1 = 1
                val legendViewType2 = 2
                return when (viewType) {
                    legendViewType1 -> {
                        val v = inflater.inflate(R.layout.billing_compare_charges_legend_title_list_item, parent, false)
                        LegendTitleViewHolder(v)
                    }
                    legendViewType2 -> {
                        val v = inflater.inflate(R.layout.billing_compare_charges_legend_detail_list_item, parent, false)
                        NestedFragmentHolder(v)
                    }
                    else -> {
                        val v = inflater.inflate(R.layout.billing_compare_charges_legend_detail_list_item, parent, false)
                        LegendTitleViewHolder(v)
                    }
                }
            }

            /**
             * The row's own rowType is returned as the view type, so the heading row at index 0
             * gets the title layout.
             */
            override fun getItemViewType(position: Int): Int = legendRows[position].rowType

            /**
             * Rows whose type is neither 1 nor 2 are left unbound.
             */
            override fun onBindViewHolder(holder: LegendBaseViewHolder, position: Int) {
                val vh = holder
                when (legendRows[position].rowType) {
                    1 -> {
                        vh as LegendTitleViewHolder
                        val row = legendRows[position]
                        vh.prevDateText.text = row.prevDateLabel
                        vh.currentDateText.text = row.currentDateLabel
                    }
                    2 -> {
                        vh as NestedFragmentHolder
                        val row = legendRows[position]
                        val dataRef = data

                        vh.legendColorView.background = DrawableBuilder().solidColor(row.colorId).oval().build()
                        vh.legendText.text = row.title
                        vh.prevChargesText.text = CurrencyFormatter.Companion.formatAmount(row.prevValue.toString(), 2)
                        vh.currentChargesText.text = CurrencyFormatter.Companion.formatAmount(row.currentValue.toString(), 2)

                        // Uses the same identifier test as bindView ("2" selects past bills), so
                        // the CCA flag matches the bill being compared.
                        val isPastBillingCca = if (dataRef.selectedComparisonBy?.getIdentifier().equals("2", true)) {
                            dataRef.data.isPastCca
                        } else {
                            dataRef.data.isPreviousCca
                        }
                        val isCurrentBillingCca = dataRef.data.isCurrentCca

                        // On a CCA row, a zero value for a bill that is marked CCA swaps the
                        // amount for the nil view. Both branches set both views because holders
                        // are reused between rows.
                        if (row.isCcaRow) {
                            if (row.prevValue == 0f && isPastBillingCca) {
                                ViewUtils.show(vh.prevNilView)
                                ViewUtils.hide(vh.prevChargesText)
                            } else {
                                ViewUtils.hide(vh.prevNilView)
                                ViewUtils.show(vh.prevChargesText)
                            }

                            if (row.currentValue == 0f && isCurrentBillingCca) {
                                ViewUtils.show(vh.currentNilView)
                                ViewUtils.hide(vh.currentChargesText)
                            } else {
                                ViewUtils.hide(vh.currentNilView)
                                ViewUtils.show(vh.currentChargesText)
                            }
                        } else {
                            ViewUtils.hide(vh.prevNilView)
                            ViewUtils.show(vh.prevChargesText)

                            ViewUtils.hide(vh.currentNilView)
                            ViewUtils.show(vh.currentChargesText)
                        }

                        // Only the previous-side help listener receives the row itself; both are
                        // built around the holder.
                        vh.prevHelpIcon.setOnClickListener(TaggedClickListener(vh, row, 3))
                        vh.currentHelpIcon.setOnClickListener(ActionClickListener(vh, 3))
                        // INVISIBLE rather than GONE keeps the column's space, so an unavailable
                        // bill leaves a blank but aligned column.
                        vh.prevNilContainer.visibility = if (dataRef.isPrevBillAvailable) View.VISIBLE else View.INVISIBLE
                        vh.currentNilContainer.visibility = if (dataRef.isCurrentBillAvailable) View.VISIBLE else View.INVISIBLE
                    }
                }
            }

            override fun getItemCount(): Int = legendRows.size

            // -- Inner ViewHolders ----------------------------------------------------
            class LegendTitleViewHolder(view: View) : LegendBaseViewHolder(view) {
                /**
                 * These ids exist in the title layout, which onCreateViewHolder inflates for view
                 * type 1.
                 */
                val prevDateText = view.findViewById<TextView>(R.id.tvPreChargeDate)
                val currentDateText = view.findViewById<TextView>(R.id.tvCurrentChargesDate)
            }

            class NestedFragmentHolder(view: View) : LegendBaseViewHolder(view) {
                val legendColorView = view.findViewById<View>(R.id.tvLegendColor)
                val legendText = view.findViewById<TextView>(R.id.tvLegendText)
                val prevChargesText = view.findViewById<TextView>(R.id.tvPreChargesCharges)
                val currentChargesText = view.findViewById<TextView>(R.id.tvCurrentCharges)
                val prevNilView = view.findViewById<View>(R.id.rlNilValuePrevCharges)
                val currentNilView = view.findViewById<View>(R.id.rlNilValueCurrentCharges)
                val prevHelpIcon = view.findViewById<TextView>(R.id.iconNillValueHelpPrevCharges)
                val currentHelpIcon = view.findViewById<TextView>(R.id.iconNillValueHelpCurrentCharges)
                var prevNilContainer = view.findViewById<View>(R.id.rlNilValuePrevChargesContainer)
                var currentNilContainer = view.findViewById<View>(R.id.rlNilValueCurrentChargesContainer)

                companion object {
                    const val DEFAULT_FLAG = 0
                }
            }

            /**
             * The shared base type lets onCreateViewHolder and onBindViewHolder handle both holder
             * kinds under one adapter type.
             */
            open class LegendBaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
        }
    }

    /**
     * The module never calls these methods itself; the listener only reaches the click wrappers
     * attached to the comparison controls and the learn-more view.
     */
    interface ItemClickListener {
        fun onComparisonByChanged(data: MyAdapterDelegateModule.ModuleData)
        fun onViewTypeChanged(data: MyAdapterDelegateModule.ModuleData)
        fun onRefreshRequested()
    }
}
