/*
 * Draws a grouped usage bar chart and builds the tooltip text shown when a bar group is
 * highlighted. renderUsageChart sorts the bars with barComparator and buckets them by label into a
 * BarGroupList. It can reorder those labels as dates with DateStringComparator, and it puts an
 * icon on each group whose day matches a usage detail in the RateInfo. It then hands the data to
 * ChartBuilder. Subclasses supply the formatters and unit label. binding and usageFilterData must
 * be set before rendering. The inner UsageMarkerView reads unitType and selectedDuration from the
 * fragment each time it refreshes.
 */
package usage.chart2

import usage.chart.BaseMarkerView
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.click.BaseFragment2
import app.currency.CurrencyFormatter
import app.layout.binding.UsageChartBinding
import app.ui.bindings.FontResolver
import app.ui.bindings.IconDrawable
import app.util2.ChartBuilder
import app.util2.SessionUtils
import app.util2.ViewUtils
import chart.usage.BarGroup
import chart.usage.BarGroupList
import chart.usage.ChartEntry
import chart.usage.EntryComparator
import chart.usage.TierUsage
import chart.usage.UsageChartItem
import chart.usage.UsageFilterData
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import chart.rate.RateInfo
import usage.chart.ChartMarkerView
import usage.chart.UsageBarDataSet
import usage.chart.addTo
import usage.chart.UsageGraphData
import usage.chart.UsageValueFormatter
import java.util.Collections
import java.util.Date

abstract class BaseUsageChart : BaseFragment2() {
    lateinit var binding: UsageChartBinding
    /**
     * Passed to the marker as showGeneration, which decides whether the generation row is shown or
     * hidden.
     */
    var hasGeneration: Boolean = false
    var billDate: Date? = null
    lateinit var usageFilterData: UsageFilterData
    var periodType = 1
    private var chartDuration = "M"
    /**
     * Read only by the marker, and only when a bar has usage data, to choose the unit name printed
     * after the amount.
     */
    var unitType = 1
    /**
     * Read live by the marker. "M" adds a "Month: " prefix, and "D" turns on the lookup of the
     * highlighted day's usage detail.
     */
    var selectedDuration = "M"
        /**
         * The setter is renamed because the default JVM setter name would clash with the explicit
         * setSelectedDuration(String) below.
         */
        @JvmName("updateSelectedDuration") set
    /**
     * One instance serves three purposes: the optional bar sort, the label used as the grouping
     * key, and the data set builder.
     */
    val barComparator: EntryComparator = DefaultBarComparator()

    companion object {
        val defaultIndex = 0
    }


    fun setChartDuration(duration: String) {
        this.chartDuration = duration
    }

    fun setSelectedDuration(duration: String) {
        this.selectedDuration = duration
    }

    /**
     * Clears the chart and redraws it from barGroup. sortBars sorts the caller's bar list in
     * place. sortGroupsByDate parses the x-axis labels with sortWithXAxisDateFormat. rate supplies
     * the usage details used for the info icons and the marker. usageType picks the bar border
     * colour, but only when drawEntryLabels is on.
     */
    fun renderUsageChart(
        barGroup: BarGroup,
        xAxisGranularity: Float = 1f,
        sortBars: Boolean = false,
        highlightSelectedBars: Boolean = false,
        sortGroupsByDate: Boolean = false,
        drawEntryLabels: Boolean = false,
        rate: RateInfo? = null,
        sortWithXAxisDateFormat: String = "MM/dd/yyyy hh:mm:ss a",
        usageType: Int = 1,
    ) {

        // Dropping the previous data first means a repeated call shows only the new groups.
        binding.chart?.clear()

        val barData = BarData()

        // leave extra space below the chart
        binding.chart?.setExtraOffsets(0f, 0f, 0f, 20f)

        val comparator = barComparator
        val map = HashMap<String, BarGroup>(barGroup.bars.size)
        val labels = ArrayList<String>(barGroup.bars.size)
        val groups = ArrayList<BarGroup>(barGroup.bars.size)
        var tierUsage: TierUsage? = null
        val groupList = BarGroupList(groups, null)

        if (sortBars) {
            // This mutates barGroup.bars itself, so the caller sees the new order afterwards.
            Collections.sort(barGroup.bars, comparator)
        }

        // group the bars by their x-axis label, keeping the first-seen label order
        for (bar in barGroup.bars) {
            val label = comparator.getLabel(bar)
            var group = map[label]

            if (group == null) {
                group = BarGroup(ArrayList(), null)
            }

            // Example: bars labelled A, B, A give labels [A, B]. Group A holds two bars and group
            // B holds one, so same-label bars share one x position.
            if (!labels.contains(label)) {
                labels.add(label)
            }

            group.addBar(bar)
            map[label] = group
        }

        if (sortGroupsByDate) {
            try {
                // When the sort fails, the exception is only printed. The chart still renders with
                // the labels in whatever order the list is left.
                labels.sortWith(DateStringComparator(sortWithXAxisDateFormat))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        for (label in labels) {
            // The !! holds because every label was put into map in the same loop that added it to
            // labels.
            val group = map[label]!!
            groupList.groups.add(group)
        }

        // mark the groups whose day has a usage detail entry with an info icon
        val detailCount = rate?.usageData?.usageDetails?.size ?: 0
        // With no rate, or an empty detail list, the loop is skipped and no group gets an icon.
        if (detailCount > 0) {
            val groupCount = groupList.groups.size
            var i = 0
            while (i < groupCount) {
                val bars = groupList.groups[i].bars
                // This is non-null here because detailCount is only above zero when this chain
                // resolves.
                val usageDetails = rate?.usageData?.usageDetails!!

                if (bars.size > 0) {
                    for (j in 0 until usageDetails.size) {
                        // Only the first bar of each group is checked, and it must be a
                        // UsageChartItem or the cast throws. If several details share its day, the
                        // last match wins. A null tier gives an empty day, which matches only a
                        // detail whose consumptionDay is empty, ignoring case.
                        val tier = (bars[0] as UsageChartItem).tier
                        val day = tier?.consumptionDay ?: ""
                        if (day.equals(usageDetails[j].consumptionDay, true)) {
                            tierUsage = usageDetails[j]
                        }
                    }
                } else {
                    tierUsage = null
                }

                if (tierUsage != null) {
                    val currentContext = context
                    // No icon is added while the fragment has no context, even if a detail
                    // matched.
                    if (currentContext != null) {
                        val group = groupList.groups[i]
                        val icon = SessionUtils.Helpers.getStringRes(R.string.sdge_info_icon)
                        val typeface = ResourcesCompat.getFont(currentContext, R.font.scmfonts)!!
                        val value = TypedValue()
                        currentContext.theme.resolveAttribute(R.attr.scmTextColorPrimary, value, true)
                        val type = value.type
                        // use the theme color only when the attribute resolves to a color int
                        val color = if (type >= 28 && type <= 31) value.data else -1
                        group.icon = IconDrawable(currentContext, icon, typeface, color)
                    }
                }

                i++
                tierUsage = null
            }
        }

        // The data set gets its own formatter. createValueFormatter is called again for the
        // x-axis, so it runs twice per render.
        val dataSetBuilder = UsageBarDataSet(groupList, barComparator, drawEntryLabels)
        dataSetBuilder.valueFormatter = createValueFormatter(groupList)
        dataSetBuilder.drawValues = false
        dataSetBuilder.setAxisDependency(YAxis.AxisDependency.LEFT)
        // Bar width is in x-axis value units. With groups one unit apart, 0.6 leaves a 0.4 gap
        // between neighbours.
        dataSetBuilder.barWidth = 0.6f
        val dataSet = dataSetBuilder.addTo(barData)

        if (drawEntryLabels) {
            val barDataSet = dataSet as BarDataSet
            barDataSet.barBorderWidth = 2f
            // Only usageType 1 or 2 sets a border colour. Any other value keeps the data set's
            // default border colour while the 2f width still applies.
            when (usageType) {
                1 -> barDataSet.barBorderColor =
                    ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.true_up_color)

                2 -> barDataSet.barBorderColor =
                    ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.bill_period_end_date_legend_color)
            }
        }

        // The combined data holds only the bar data.
        val combinedData = CombinedData()
        combinedData.setData(barData)

        // All chart setup is skipped when the chart view is absent, yet the container is still
        // made visible below.
        if (binding.chart != null) {
            val chartBuilder = ChartBuilder(binding.chart!!)
            chartBuilder.setInteraction(false, true, false)
            chartBuilder.xAxisGranularity = xAxisGranularity
            chartBuilder.setAxesEnabled(true, true, false)
            chartBuilder.chartData = combinedData
            chartBuilder.xAxisTextColor =
                ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.new_secondary_text_color)
            chartBuilder.setXAxisValueFormatter(createValueFormatter(groupList), false)
            // Values use the subclass's valueFormatter, while the x-axis labels come from a fresh
            // formatter built over groupList.
            chartBuilder.valueFormatter = valueFormatter
            chartBuilder.yAxisTextColor =
                ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.new_secondary_text_color)
            chartBuilder.axisTextSize = 8f
            // hasGeneration, the unit and rate are captured into the marker at render time.
            // Changing them later has no effect until the next render.
            chartBuilder.markerView = ChartMarkerView(
                binding.chart!!.context,
                R.layout.layout_usage_markerview,
                binding.chart,
                UsageMarkerView(hasGeneration, usageFilterData.usageUnit, unitLabel, rate)
            )
            chartBuilder.xAxisTypeface = FontResolver.getTypeface(0, binding.chart!!.context)
            chartBuilder.yAxisTypeface = FontResolver.getTypeface(0, binding.chart!!.context)
            chartBuilder.legendTypeface = FontResolver.getTypeface(0, binding.chart!!.context)
            chartBuilder.legendTextSize = 8f
            chartBuilder.gridLineWidth = 1.25f
            chartBuilder.gridLineColor =
                ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.new_secondary_text_color)
            chartBuilder.yLabelOffset = 4f
            chartBuilder.xLabelOffset = 4f
            chartBuilder.maxVisibleCount = 10
            chartBuilder.animate(1500)
            chartBuilder.build()
            chartBuilder.applyHighlight(highlightSelectedBars, 500L)
        }

        // The container is shown after every call, whether or not the chart was configured.
        binding.chartContainer?.visibility = View.VISIBLE
    }

    abstract val valueFormatter: UsageValueFormatter

    /**
     * This becomes the marker's unit. If it contains the currency symbol, marker lines show a rate
     * or value prefixed by it. If it is "Therms" in any case, tier lines use totalUsage instead of
     * net.
     */
    abstract val unitLabel: String

    /**
     * Called twice per render, once for the data set and once for the x-axis labels, each time
     * with the same groupList.
     */
    abstract fun createValueFormatter(groups: BarGroupList): UsageValueFormatter

    /**
     * Fills the usage marker with the values of the highlighted bar group.
     */
    inner class UsageMarkerView(
        private val showGeneration: Boolean,
        usageUnit: Boolean,
        private val unit: String,
        private val rateInfo: RateInfo?
    ) :
        BaseMarkerView() {
        /**
         * Builds one text block. The first line is the duration prefix plus the primaryLabel of
         * the group's first entry, since type ends with the last item of the reversed list. An
         * optional schedule line follows. Then there is one line per UsageChartItem, for example
         * "Month: Jan", then "Tier 2 : 120 kWh", then "Tier 1 : 300 kWh". Entries of other types
         * are skipped.
         */
        override fun refreshContent(
            scmGraphData: UsageGraphData,
            entry: Entry?,
            highlight: Highlight?,
            markerView: MarkerView
        ) {

            var desc: String
            var type: String

            if (scmGraphData.entries != null) {
                // list the bars from top to bottom
                val bars = ArrayList(scmGraphData.entries!!)
                Collections.reverse(bars)
                desc = ""
                type = ""

                for (a in bars) {
                    if (a is UsageChartItem) {
                        type = a.primaryLabel
                        val line: String

                        // Items with usage data are described by charge type. Items without it are
                        // described by their tier's time-of-use period.
                        if (a.usage != null) {
                            // The newline is added only between lines, so the text never starts
                            // with one.
                            if (ViewUtils.hasText(desc)) {
                                desc = desc + "\n"
                            }

                            val b = a.usage

                            line = if (b != null) {
                                // 1 and 4 give kWh, 3 gives Therms, and any other value gives HCF.
                                val unitName = when (unitType) {
                                    1 -> "kWh"
                                    3 -> "Therms"
                                    4 -> "kWh"
                                    else -> "HCF"
                                }

                                // An unrecognised chargeType gives an empty name, but the line is
                                // still added, starting with " : ".
                                val chargeType = when (b.chargeType) {
                                    "ELEC_METER_OTHER" -> "Other Electric Charges"
                                    "TIER1_USAGE" -> "Tier 1"
                                    "USGCCA" -> "Contoso Energy Delivery Charges"
                                    "TOTAL_USAGE" -> "Total Usage"
                                    "HUC_USAGE" -> "High Usage"
                                    "TIER2_USAGE" -> "Tier 2"
                                    "TTL_GAS_CHRG" -> "Gas Usage"
                                    "SEMI-PEAK_USAGE" -> "Semi-Peak"
                                    "ON-PEAK_USAGE" -> "On-Peak"
                                    "OFF-PEAK_USAGE" -> "Off-Peak"
                                    "CUST_CHRG_AMT" -> "Customer Charge"
                                    "CURR_CHARGES" -> "Current Charge"
                                    "TTL_ELE_CHRG" -> "Total Electric Charge"
                                    "RYU_EVENT_USAGE" -> "RYU Event"
                                    "SUPER_OFF-PEAK_USAGE" -> "Super Off-Peak"
                                    "CPP_EVENT_USAGE" -> "CPP Event"
                                    "DEMAND_CHRG_AMT" -> "Demand Charge"
                                    else -> ""
                                }

                                // When the unit holds the currency symbol, the line shows the unit
                                // then the rate with 0 decimals, and unitName is not used.
                                // Otherwise it shows the amount followed by the unitName chosen
                                // from unitType.
                                if (unit.contains(SessionUtils.Helpers.getCurrencySymbol())) {
                                    StringBuilder().append(chargeType).append(" :").append(unit)
                                        .append(CurrencyFormatter.format(b.rate, 0))
                                        .toString()
                                } else {
                                    StringBuilder()
                                        .append(chargeType).append(" : ")
                                        .append(CurrencyFormatter.format(b.amount, 0))
                                        .append(' ').append(unitName)
                                        .toString()
                                }
                            } else ""
                        } else {

                            if (ViewUtils.hasText(desc)) {
                                desc = desc + "\n"
                            }

                            val tc = a.tier

                            // An item with neither usage nor tier still adds an empty line, so the
                            // text can contain a blank row.
                            line = if (tc != null) {
                                // An empty touDescription means the tier has no time-of-use
                                // period, so it is labelled as tiered usage. Unknown periods get
                                // no label.
                                val chargeType = when (tc.touDescription) {
                                    "Off-Peak" -> "Off-Peak:"
                                    "" -> "Tiered Usage:"
                                    "On-Peak" -> "On-Peak:"
                                    "Semi Peak" -> "Semi-Peak:"
                                    "Super Off-Peak" -> "Super Off-Peak:"
                                    else -> ""
                                }

                                val value = CurrencyFormatter.format(
                                    if (unit.equals("Therms", true)) {
                                        tc.totalUsage
                                    } else {
                                        tc.net
                                    },
                                    2
                                )

                                StringBuilder()
                                    .append(chargeType)
                                    .append(' ').apply {
                                        // A currency unit goes before the value. Any other unit
                                        // follows it after a space, as in "On-Peak: <value> kWh".
                                        if (unit.contains(SessionUtils.Helpers.getCurrencySymbol())) {
                                            append(unit)
                                                .append(value)
                                        } else {
                                            append(value).append(' ').append(unit)
                                        }
                                    }.toString()
                            } else ""
                        }

                        desc = desc + line
                    }
                }
            } else {
                desc = ""
                type = ""
            }

            // Only "M" produces a prefix. Every other duration leaves the first line as the bare
            // label.
            val duration = when (selectedDuration) {
                "D" -> ""
                "H" -> ""
                "M" -> "Month: "
                "Mi" -> ""
                else -> ""
            }

            // in the daily view, look up the usage detail of the highlighted day
            var gu: TierUsage? = null

            // This uses the same day matching as the icon pass in renderUsageChart. The
            // highlighted group's first entry is compared with every detail, and the last match
            // wins.
            if (selectedDuration == "D") {
                if ((rateInfo?.usageData?.usageDetails?.size ?: 0) > 0) {
                    val entries = scmGraphData.entries
                    if (entries != null && entries.size > 0) {
                        // The first entry must be a UsageChartItem, or the cast throws.
                        val cb = scmGraphData.entries!![0] as UsageChartItem
                        val size = rateInfo?.usageData?.usageDetails!!.size
                        for (i in 0 until size) {
                            val day = cb.tier?.consumptionDay
                            if (day.equals(
                                    rateInfo!!.usageData?.usageDetails!![i].consumptionDay,
                                    true,
                                )
                            ) {
                                gu = rateInfo.usageData?.usageDetails!![i]
                            }
                        }
                    }
                }
            }

            val schedule = if (gu != null) {
                // For CPPD days the line sums the consumption of every tiered item in the group,
                // counting null tiers as 0, and appends the detail's own consumption as the
                // over-capacity part. Example: 300.0 and 120.0 give a total of 420.0, formatted
                // with no decimals.
                if (gu.touExceptionProgram.equals("CPPD", true)) {
                    var total = 0.0
                    val entries = scmGraphData.entries
                    if (entries != null && entries.size > 0) {
                        for (a in scmGraphData.entries!!) {
                            if (a is UsageChartItem) {
                                total += a.tier?.consumption ?: 0.0
                            }
                        }
                    }

                    StringBuilder()
                        .append(
                            ViewUtils.formatDecimal(
                                value = total.toString(),
                                decimalPlaces = 0,
                            )
                        ).append(" kWh (")
                        .append(
                            ViewUtils.formatDecimal(
                                value = gu.consumption.toString(),
                                decimalPlaces = 0,
                            )
                        ).append(" kWh Over Capacity)")
                        .toString()

                } else {
                    // Other exception programs show only the detail's consumption.
                    StringBuilder("Energy Use: ")
                        .append(
                            ViewUtils.formatDecimal(
                                value = gu.consumption.toString(),
                                decimalPlaces = 0,
                            )
                        )
                        .append(" kWh")
                        .toString()
                }
            } else ""

            // Final layout: a header line, then the schedule line when present, then the per-bar
            // lines.
            desc = duration + type + "\n" +
                    (if (ViewUtils.hasText(schedule)) {
                        schedule + '\n' + desc
                    } else desc)

            markerView.findViewById<TextView>(R.id.tvConsumed).text = desc

            if (showGeneration) {
                markerView.findViewById<TextView>(R.id.tvGeneration).text =
                    StringBuilder("Generation(").append(unit).append("): ")
                        .append("").toString()
                markerView.findViewById<View>(R.id.tvGeneration).visibility = View.VISIBLE
                markerView.findViewById<TextView>(R.id.tvConsumed).text = desc
            } else {
                // With generation off, the row is hidden rather than cleared.
                markerView.findViewById<View>(R.id.tvGeneration).visibility = View.GONE
            }
        }

    }

    /**
     * Orders entries by their own compareTo and treats a null on either side as equal. It also
     * supplies each bar's colour, grouping label and weight.
     */
    class DefaultBarComparator : EntryComparator() {
        override fun compare(a: ChartEntry?, b: ChartEntry?): Int {
            return if (a != null && b != null) a.compareTo(b) else 0
        }

        /**
         * The returned priority is a colour int. Event items whose tier has a touExceptionProgram
         * use the tier's daily event colour. Other tiered items use the period colour, and items
         * without a tier use their usage's colour. Everything else, including entries that are not
         * UsageChartItem, gets bar_color.
         */
        override fun getPriority(entry: ChartEntry?): Int {
            if (entry is UsageChartItem) {
                val tier = entry.tier
                if (tier != null) {
                    if (entry.isEvent && ViewUtils.hasText(tier.touExceptionProgram)) {
                        val eventTier = entry.tier
                        if (eventTier != null) {
                            return eventTier.getDailyEventColor(entry.unit)
                        }
                        return ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.daily_event_color)
                    }
                    val currentTier = entry.tier
                    if (currentTier != null) {
                        return currentTier.getPeriodColor(entry.unit)
                    }
                } else {
                    val usage = entry.usage
                    if (usage != null) {
                        return usage.getColor()
                    }
                }
                return ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.bar_color)
            }
            return ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.bar_color)
        }

        /**
         * This label is the grouping key in renderUsageChart. Usage items group by their usage
         * label, and all null labels share the "" group. Tier items group by primaryLabel. Other
         * entry types make the cast throw.
         */
        override fun getLabel(o1: ChartEntry): String {
            val item = o1 as UsageChartItem
            val usage = item.usage
            return if (usage != null) {
                usage.label ?: ""
            } else {
                item.primaryLabel
            }
        }

        /**
         * The weight is simply the bar's value.
         */
        override fun getWeight(entry: ChartEntry): Float {
            return entry.value
        }
    }

}
