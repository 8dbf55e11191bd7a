/*
 * Builds the electric vehicle detail screen. It reads a vehicle from a JSON string in the fragment
 * arguments, fills the info views, lists three fixed statistic rows, and draws a bar chart with a
 * colour legend. onCreateView must run before onViewCreated, because it sets the binding that
 * onViewCreated and MenuItemListener use. The chart uses random sample values, three bars per
 * month. They are grouped by the label from ChartEntryAccessor, which also gives each bar's
 * priority (its colour) and its weight (its value).
 */
package app.electricvehicle

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.click.BaseFragment2
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ListItemAdapterDelegate
import app.adapter.ListItemAdapterDelegate.Module.ModuleData
import app.adapter.ViewTypeRegistry
import app.layout.binding.FragmentVehicleDetailBinding
import app.ui.click.ActionClickListener
import app.util2.ChartBuilder
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import text.StringUtils
import vehicle.Vehicle
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData
import chart.usage.BarGroup
import chart.usage.BarGroupList
import chart.usage.ChartEntry
import chart.usage.ChartEntry2
import chart.usage.EntryComparator
import usage.chart.UsageBarDataSet
import usage.chart.UsageValueFormatter
import view.decoration.DividerDecoration
import drawable.DrawableBuilder
import app.util2.ThemeColors

import com.github.mikephil.charting.charts.CombinedChart
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R

import java.text.DateFormatSymbols

import org.json.JSONObject

class VehicleDetailFragment : BaseFragment2() {
    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentVehicleDetailBinding

    /**
     * Stays null when the argument is missing or blank, and then every vehicle view is left
     * unfilled.
     */
    var vehicle: Vehicle? = null
    private var combinedChart: CombinedChart? = null
    private var legendContainer: LinearLayout? = null
    /**
     * One accessor instance serves both the grouping loop and the chart data set.
     */
    private val valueAccessor: EntryComparator =
        ChartEntryAccessor()

    /**
     * A title is built only when this fragment is not nested in a parent fragment, and it falls
     * back to an empty string when there is no vehicle or manufacturer.
     */
    override fun buildHeader() = if (parentFragment == null)
        this.buildCenterToolbar(vehicle?.manufacturer ?: "") else null

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ) = inflater.inflate(R.layout.electric_vehicle_detail_fragment, group, false).also {
        binding = FragmentVehicleDetailBinding.bind(it)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The ?. covers null arguments, and the "" default covers a missing key; hasText then
        // skips empty text. Malformed JSON makes the JSONObject constructor throw, and nothing
        // here catches it.
        this.arguments?.getString("com.pelnelio.scm.VEHICLE", "")?.also {
            if (StringUtils.hasText(it)) {
                val json = JSONObject(it)
                this.vehicle = Vehicle().also { v ->
                    val remainingBattery: Double = StringUtils.parseDoubleSafe(
                        json.optString("RemainingBattery"),
                        0.0
                    )
                    v.remainingBattery = remainingBattery
                    // optString returns an empty string for missing keys, so these fields are
                    // never set to null from here.
                    v.model = json.optString("Model")
                    v.manufacturer = json.optString("Manufacturer")
                    v.licensePlate = json.optString("LicensePlateNumber")
                    v.lastChargeDate = json.optString("LastChargeDate")
                }
            }
        }

        combinedChart = view.findViewById(R.id.chartConsumption)
        legendContainer = view.findViewById(R.id.layLegends)
        vehicle?.also { vehicle ->
            binding.icBattery?.setTextColor(
                Color.parseColor(
                    ThemeColors.accentColor()
                )
            )
            // toInt truncates, so 87.9 shows as "87%".
            binding.tvRemainingBattery?.text =
                "${vehicle.remainingBattery.toInt()}%"
            binding.tvManufacturer?.text = vehicle.manufacturer
            binding.tvModel?.text = vehicle.model
            binding.tvLicensePlate?.text = vehicle.licensePlate
            binding.tvLastChargeDate?.text = getString(
                R.string.last_charge_at_template,
                vehicle.lastChargeDate
            )
            // vehicle image drawable
            binding.ivVehicle?.setImageResource(R.drawable.electric_vehicle_image)
        }
        // The year label is fixed text, not taken from the data.
        binding.includeNextPrevView.tvNextPrevLabel?.text = "2019"
        binding.btnEnergyConsumptionOption.setOnClickListener(
            ActionClickListener(this, 4)
        )

        binding.rcvStats?.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        binding.rcvStats?.layoutManager = layoutManager
        binding.rcvStats?.fixOverScrollEffect()
        // The divider is built from the list's own context.
        binding.rcvStats?.addItemDecoration(DividerDecoration(binding.rcvStats!!.context))

        // Three fixed rows; each row's first argument is text read from a string resource.
        val data = mutableListOf<DelegateItem>()

        data.add(
            ModuleData(
                SessionUtils.Helpers.getStringResource(R.string.scm_electric_generation),
                "Average charging duration",
                "32 mins"
            )
        )
        data.add(
            ModuleData(
                SessionUtils.Helpers.getStringResource(R.string.scm_dollar),
                "Average charging cost",
                "\$88.88"
            )
        )
        data.add(
            ModuleData(
                SessionUtils.Helpers.getStringResource(R.string.scm_electric_delivery_charges),
                "Recomended Charging Time",
                "10:00pm to 4:30am"
            )
        )

        binding.rcvStats?.apply {
            // Local builder that registers ListItemAdapterDelegate under key 3 in a fresh registry
            // for the adapter.
            fun typeRegistry(): ViewTypeRegistry<DelegateItem> = ViewTypeRegistry<DelegateItem>().also {
                it.register(3, ListItemAdapterDelegate())
            }
            adapter = DelegateAdapter(data, typeRegistry())
        }

        // Clearing first keeps a second onViewCreated from adding a second set of six legend rows.
        legendContainer?.removeAllViews()

        // configure
        combinedChart?.setViewPortOffsets(0f, 0f, 0f, 100f)

        // The local alias refers to the same accessor used later by the data set.
        val accessor = valueAccessor

        // sample bars, three per month: tier colours for the first half, time-of-use colours after
        val entries: ArrayList<ChartEntry> = (0 until 12 * 3)
            .map {
                // Makes 36 entries with values in [0, 80). Month index is it / 3, so entries 0–2
                // get shortMonths[0] and entry 35 gets shortMonths[11]; names follow the device
                // locale.
                ChartEntry2(
                    Math.random() * 80,
                    "",
                    DateFormatSymbols().shortMonths[(it / 3) % 12]
                )
            }.mapIndexed { index, charEntry ->
                val color = when {
                    // Entries 0–17 (the first six months) get tier colours and entries 18–35 get
                    // time-of-use colours. For example, index 20 gives 20 % 3 = 2, which is
                    // on_peak. Index % 3 is always 0–2 here, so the else branches never produce
                    // null.
                    index < 18 -> when (index % 3) {
                        0 -> R.color.tier_3_color
                        1 -> R.color.tier_2_color
                        2 -> R.color.huc_color
                        else -> null
                    }
                    else -> when (index % 3) {
                        0 -> R.color.super_off_peak
                        1 -> R.color.off_peak
                        2 -> R.color.on_peak
                        else -> null
                    }
                }
                // The colour is stored only when a resource was chosen.
                return@mapIndexed charEntry.also { entry ->
                    color?.let {
                        // The resolved colour int is stored in color, which
                        // ChartEntryAccessor.getPriority returns, so each bar's colour also serves
                        // as its priority.
                        entry.color = ContextCompat.getColor(GlobalAccess.getAppContext(), it)
                    }
                }
            }.toCollection(ArrayList())

        // group the entries by label, keeping the order in which labels first appear
        val groups = HashMap<String, BarGroup>(entries.size)
        // HashMap keeps no order, so this list records each label the first time it appears;
        // contains is a linear scan.
        val labels = ArrayList<String>(entries.size)
        val dataGroup = BarGroupList(ArrayList(entries.size))
        for (entry in entries) {
            val label = accessor.getLabel(entry)
            // Reuses the group already made for this label, or starts an empty one.
            val barGroup = groups[label] ?: BarGroup(ArrayList())
            if (!labels.contains(label)) {
                labels.add(label)
            }
            barGroup.addBar(entry)
            // Stores the group; this matters only for a new group, since an existing one is the
            // same object.
            groups[label] = barGroup
        }
        // Adds groups in first-seen label order.
        for (label in labels) {
            // The !! holds because every label in labels was put into groups in the loop above.
            dataGroup.addGroup(groups[label]!!)
        }

        val dataSet = BarData()
        // The data set reads the grouped bars through the accessor; createChartData then fills
        // dataSet.
        val usageSet = UsageBarDataSet(dataGroup, accessor)
        usageSet.valueFormatter = UsageValueFormatter()
        usageSet.drawValues = false
        usageSet.axisDependency = YAxis.AxisDependency.RIGHT
        usageSet.barWidth = 0.8f
        usageSet.createChartData(dataSet)

        // The combined data holds only the bar data; notifyDataChanged recomputes its bounds
        // before it goes to the chart.
        val group = CombinedData()
        group.setData(dataSet)
        group.notifyDataChanged()

        // Chained builder settings take effect only through the final applyConfig call.
        combinedChart?.also { chart ->
            ChartBuilder(chart)
                .setAxesDrawLabels(false, false, true)
                .setAxesEnabled(true, false, true)
                .setData(group)
                .setXAxisTextColor(
                    ContextCompat.getColor(
                        GlobalAccess.getAppContext(),
                        R.color.md_grey_500
                    )
                )
                .setXAxisGridColor(
                    ContextCompat.getColor(
                        GlobalAccess.getAppContext(),
                        R.color.md_grey_900
                    )
                )
                .setValueFormatter(UsageValueFormatter(group), true)
                .setAxisRangeScale(1.0f)
                .setMaxVisibleYRange(6f)
                .setMaxVisibleXRange(6f)
                .setAxisLabelCount(4)
                .animate(1500)
                .applyConfig()
        }

        legendContainer?.also {
            // Six legend names; each index matches the colour at the same index in colors.
            val array = arrayOf(
                "On-Peak ($0.27 per kWh)",
                "Off-Peak ($0.15 per kWh)",
                "Super Off-Peak ($0.02 per kWh)",
                "HUC ($0.27 kWh)",
                "Tier 2 ($0.15 kWh)",
                "Tier 3 ($0.12 kWh)",
            )
            // Parallel to array: colors[i] pairs with array[i], e.g. index 0 is on_peak with the
            // On-Peak label.
            val colors = arrayOf(
                R.color.on_peak, R.color.off_peak, R.color.super_off_peak,
                R.color.huc_color, R.color.tier_2_color, R.color.tier_3_color
            )

            // With i in 0..5, i % 6 equals i, so each name and colour is used once.
            for (i in 0 until 6) {
                val color = colors[i % 6]
                val name = array[i % 6]

                // Inflated with no parent; addView below attaches the row.
                val root = LayoutInflater.from(it.context).inflate(
                    R.layout.cell_item_usage_history_legend, null
                )
                root.findViewById<TextView>(R.id.tvLegendText).also { it.text = name }
                // The swatch background is a solid-colour drawable built from the resolved colour
                // int.
                root.findViewById<View>(R.id.tvLegendColor).background =
                    DrawableBuilder().also {
                        it.properties.solidColor =
                            ContextCompat.getColor(GlobalAccess.getAppContext(), color)
                    }.build()
                legendContainer?.addView(root)
            }
        }
    }

    /**
     * No view model is set up for this screen.
     */
    override fun initViewModel() {
    }

    /**
     * No observers are registered.
     */
    override fun setObservers() {
    }

    /**
     * Gives grouping and charting their label, priority and weight. Entries that are not
     * ChartEntry2 cause a ClassCastException, and a null label causes a NullPointerException.
     */
    class ChartEntryAccessor : EntryComparator() {
        /**
         * The priority is the resolved colour int set in the mapIndexed step.
         */
        override fun getPriority(it: ChartEntry) = (it as ChartEntry2).color
        override fun getLabel(o1: ChartEntry) = (o1 as ChartEntry2).label!!
        /**
         * The weight is the bar's random value.
         */
        override fun getWeight(entry: ChartEntry) = entry.value
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
