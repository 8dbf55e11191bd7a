/*
 * Binds a dashboard card that summarizes a bill forecast: a heading with the forecast message, the
 * bill to date, the projected range, a comparison with its icon, a disclaimer and a nested list of
 * estimated charges. The RecyclerView adapter calls isForViewType to claim ModuleData items,
 * onCreateViewHolder to inflate the cell and onBindViewHolder to fill it. Every holder shares one
 * UsageModuleViews, whose view fields are reassigned from the row being bound at the start of each
 * bind, before any of them is read. Which panels show depends on whether the as-of-now and
 * projected amounts are zero, positive or negative, and on the CCA flag. Taps on the view-usage
 * button, the view-usage row and the inline link all go to one UsageClickListener.
 */
package app.bill.chart

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.billing2.BillDashboard
import app.currency.CurrencyFormatter
import app.misc.CursorCountMapper.getDimensionValue
import app.util2.SessionUtils
import app.util2.hide
import app.util2.isBlankText
import app.util2.setHighlightForeground
import app.util2.show
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import view.decoration.SpacingDecoration

/**
 * Adapter delegate for the usage overview cell. compact and the two CCA name strings are vars read
 * on every bind, so a change to them shows up the next time a row is bound. The CCA names fill the
 * disclaimer and are handed to the nested charges delegate.
 */
class UsageOverviewDelegate(
    private val listener: UsageClickListener,
    var compact: Boolean,
    var ccaAcronymsName: String,
    var ccaFullName: String
) : AdapterDelegate<MutableList<DelegateItem>>() {

    // One views holder, shared by every view holder this delegate creates.
    private val moduleLazy = lazy {
        // The instance is built on the first onCreateViewHolder call, and later calls return the
        // same object. Its fields therefore refer to the views of whichever row was bound most
        // recently.
        UsageModuleViews()
    }

    /**
     * Claims only positions whose item is a UsageModuleViews.ModuleData. The unchecked cast in
     * onBindViewHolder depends on this check having matched.
     */
    override fun isForViewType(items: MutableList<DelegateItem>, position: Int): Boolean {
        val item = items[position]
        return item is UsageModuleViews.ModuleData
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the item view itself. The
     * holder gets the shared module rather than one of its own.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val moduleViews = moduleLazy.value
        return UsageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dashboard_usage_overview_new_cell_item, parent, false), moduleViews
        )
    }

    /**
     * Rebinds every field of the shared module from this holder's itemView before use. It then
     * fills the text, builds the charge rows and chooses the visible panels from the sign of the
     * as-of-now and projected amounts.
     */
    override fun onBindViewHolder(
        items: MutableList<DelegateItem>,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any?>
    ) {
        val item = items[position] as UsageModuleViews.ModuleData
        val holder = viewHolder as UsageViewHolder
        val itemView = holder.itemView
        with(holder.module) {
            iconTimer = itemView.findViewById(R.id.iconTimer)
            llBillToDateLayout = itemView.findViewById(R.id.llBillToDateLayout)
            llProgressLayout = itemView.findViewById(R.id.llProgressLayout)
            txtDoingSoFar = itemView.findViewById(R.id.txtDoingSoFar)
            txtProjectedBillComingSoon = itemView.findViewById(R.id.txtProjectedBillComingSoon)
            txtBillToDateValue = itemView.findViewById(R.id.txtBillToDateValue)
            txtProjectedInformation = itemView.findViewById(R.id.txtProjectedInformation)
            iconProjectedInfo = itemView.findViewById(R.id.iconProjectedInfo)
            prLeft = itemView.findViewById(R.id.prLeft)
            prRight = itemView.findViewById(R.id.prRight)
            txtCenterZero = itemView.findViewById(R.id.txtCenterZero)
            lineView = itemView.findViewById(R.id.lineView)
            txtWeDonotHaveEnInfo = itemView.findViewById(R.id.txtWeDonotHaveEnInfo)
            txtDisclaimer = itemView.findViewById(R.id.txtDisclaimer)
            iconWeDoNotHaveInfo = itemView.findViewById(R.id.iconWeDoNotHaveInfo)
            rcvEstimatedCharges = itemView.findViewById(R.id.rcvEstimatedCharges)
            rlWeDoNotMessage = itemView.findViewById(R.id.rlWeDoNotMessage)
            txtMarkerProgressValue = itemView.findViewById(R.id.txtMarkerProgressValue)
            rlMarkerView = itemView.findViewById(R.id.rlMarkerView)
            itemView.findViewById<View>(R.id.rlHighlightedView)
            btnViewUsage = itemView.findViewById(R.id.btnViewUsage)
            llGraphLayout = itemView.findViewById(R.id.llGraphLayout)
            rlViewUsage = itemView.findViewById(R.id.rlViewUsage)
            rlProjectedInformation = itemView.findViewById(R.id.rlProjectedInformation)
            txtEstimateChargesToDate = itemView.findViewById(R.id.txtEstimateChargesToDate)
            lineViewEstimatedCharge = itemView.findViewById(R.id.lineViewEstimatedCharge)
            // This runs on every bind, so the same nested list may be set up many times. The
            // itemDecorationCount check stops a second SpacingDecoration from being added, because
            // each extra decoration would add spacing again.
            rcvEstimatedCharges?.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                this.overScrollMode = android.view.View.OVER_SCROLL_NEVER
                // The dimension value is converted to Int because SpacingDecoration takes an
                // integer margin.
                val margin = getDimensionValue(R.dimen.margin_12dp).toInt()
                if (itemDecorationCount == 0) {
                    addItemDecoration(SpacingDecoration(margin))
                }
            }

            val dashboard = item.data
            // A blank range is replaced in the BillDashboard object itself, so the projected-bill
            // text and the total row both read the coming-soon string. The change stays on the
            // item for later binds. If billInfo is null, the safe call skips the assignment.
            if (dashboard.billInfo?.projected_bill_range.isBlankText()) {
                dashboard.billInfo?.projected_bill_range = SessionUtils.Helpers.getStringRes(R.string.ML_COMING_SOON)
            }
            val billInfo = dashboard.billInfo
            txtDoingSoFar?.movementMethod = LinkMovementMethod.getInstance()
            // The regular forecast is used only when neither amount is zero. A null billInfo makes
            // both comparisons null != true, so regularForecast is true. For example, an as-of-now
            // bill of 0 makes it false.
            val regularForecast = billInfo?.isAsofNowBillZero() != true && billInfo?.isProjectBillZero() != true
            if (regularForecast) {
                // Builds HTML with the bold heading, a line break and the forecast message.
                // "</br>" tags in the message are rewritten to "<br>" before parsing, and a null
                // message adds nothing.
                txtDoingSoFar?.setText(
                    SessionUtils.Helpers.fromHtmlText(
                        StringBuilder()
                            .append("<b>")
                            .append(SessionUtils.Helpers.getStringRes(R.string.ML_HOW_YOU_ARE_DOING_SO_FAR))
                            .append("</b><br>")
                            .append(billInfo?.bill_forecast_message?.replace("</br>", "<br>") ?: "")
                            .toString()
                    )
                )
            } else {
                // With a zero amount, only the heading is shown, with every colon removed because
                // no message follows it.
                txtDoingSoFar?.setText(
                    SessionUtils.Helpers.fromHtmlText(
                        SessionUtils.Helpers.getStringRes(R.string.ML_HOW_YOU_ARE_DOING_SO_FAR)
                            .replace(":", "")
                    )
                )
            }
            // The label reads "Projected bill: <range>" for a regular forecast. The range may
            // already be the coming-soon text from the blank-range replacement above.
            txtProjectedBillComingSoon?.setText(
                if (regularForecast) {
                    StringBuilder()
                        .append(SessionUtils.Helpers.getStringRes(R.string.ML_PROJECTED_BILL))
                        .append(": ")
                        .append(billInfo?.projected_bill_range ?: "")
                        .toString()
                } else {
                    // Removes the single ellipsis character (U+2026) from the coming-soon string.
                    SessionUtils.Helpers.getStringRes(R.string.ML_COMING_SOON).replace("\u2026", "")
                }
            )
            // The bill to date uses two decimals, while the marker further down uses none. A null
            // amount falls back to "0.0" here and "0" there.
            txtBillToDateValue?.setText(
                CurrencyFormatter.formatAmount(billInfo?.asofnow_bill?.toString() ?: "0.0", 2)
            )
            txtProjectedInformation?.setText(billInfo?.bill_comparison ?: "")
            // The icon glyph is chosen from the lowercased comparison icon name. Any value other
            // than "up" or "down" gets the info glyph, and a null billInfo leaves the text empty.
            iconProjectedInfo?.text =
                billInfo?.let { billDashboard ->
                    when (billDashboard.bill_comparison_icon.lowercase()) {
                        "up" -> SessionUtils.Helpers.getStringResource(R.string.sdge_icon_up_trending)
                        "down" -> SessionUtils.Helpers.getStringResource(R.string.sdge_icon_down_trending)
                        "info" -> SessionUtils.Helpers.getStringResource(R.string.sdge_info_icon)
                        else -> SessionUtils.Helpers.getStringResource(R.string.sdge_info_icon)
                    }
                } ?: ""
            txtMarkerProgressValue?.setText(
                CurrencyFormatter.formatAmount(billInfo?.asofnow_bill?.toString() ?: "0", 0)
            )
            txtWeDonotHaveEnInfo?.setText(
                billInfo?.let { billDashboard ->
                    if (billDashboard.isAsofNowBillZero() || billDashboard.isProjectBillZero()) {
                        rlWeDoNotMessage?.show()
                        iconWeDoNotHaveInfo?.hide()
                        // This branch runs when the as-of-now amount is non-zero, so the projected
                        // amount is the zero one. The else branch handles a zero as-of-now amount
                        // with the with-estimate strings.
                        if (billDashboard.isAsofNowBillZero().not()) {
                            val temp = StringBuilder()
                                .append(SessionUtils.Helpers.getStringRes(R.string.ML_YOUR_BILL_RECENTLY_STARTED))
                                .append("\n\n")
                                .toString()
                            val text =
                                temp + " " + SessionUtils.Helpers.getStringRes(R.string.ML_PLS_COME_BACK)
                            SpannableString(text).apply {
                                // The bold span starts at temp.length, just after the two
                                // newlines, and runs to the end. It covers the added space and the
                                // come-back sentence. For example, if temp is "Ab\n\n" (length 4),
                                // bold covers indices 4 to the end.
                                setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    temp.length,
                                    text.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        } else {
                            val temp =
                                SessionUtils.Helpers.getStringRes(R.string.ML_YOUR_BILL_RECENTLY_STARTED_WITH_ESTIMATE) + "\n\n"
                            val text =
                                temp + " " + SessionUtils.Helpers.getStringRes(R.string.ML_PLS_COME_BACK_WITH_ESTIMATE)
                            SpannableString(text).apply {
                                setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    temp.length,
                                    text.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    } else {
                        rlWeDoNotMessage?.hide()
                        iconWeDoNotHaveInfo?.show()
                        val text = billDashboard.bill_comparison ?: ""
                        // The leading space separates the link from the comparison text and is
                        // kept out of the clickable range.
                        val viewUsage =
                            " " + SessionUtils.Helpers.getStringRes(R.string.ML_VIEW_YOUR_USAGE)
                        val result = text + viewUsage
                        SpannableString(result).apply {
                            val clickSpan = object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    listener.onClick()
                                }
                            }
                            // The span starts at text.length + 1 to skip that space. For example,
                            // text "Up 5%" (length 5) puts the link from index 6 to the end of
                            // result.
                            setSpan(
                                clickSpan,
                                text.length + 1,
                                result.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                })
            // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan, so
            // the view-usage link would not call the listener.
            txtWeDonotHaveEnInfo?.movementMethod = LinkMovementMethod.getInstance()
            btnViewUsage?.setOnClickListener { listener.onClick() }
            rlViewUsage?.setHighlightForeground()
            rlViewUsage?.setOnClickListener { listener.onClick() }
            // With the CCA flag, the comparison row is always hidden and the disclaimer's
            // [CCANAME] placeholder becomes "full name (acronym)". For example, full name "Valley
            // Power" and acronym "VP" give "Valley Power (VP)".
            if (billInfo?.hasCcaFlag() == true) {
                rlProjectedInformation?.hide()
                txtDisclaimer?.text = SessionUtils.Helpers.getStringRes(R.string.ML_BILL_FORECAST_EST_GEN_SDGE)
                    .replace("[CCANAME]", "$ccaFullName ($ccaAcronymsName)")
            } else {
                // Without the flag, the comparison row is shown only when there is non-blank
                // comparison text.
                val rangeComparison = billInfo?.bill_comparison ?: ""
                rlProjectedInformation?.apply {
                    if (rangeComparison.isBlankText()) {
                        hide()
                    } else {
                        show()
                    }
                }
                txtDisclaimer?.text =
                    SessionUtils.Helpers.getStringRes(R.string.ML_BILL_FORECASTS_ARE_ESTIMATES_ACTUAL)
            }
            // When billInfo is null, no rows are built and the nested list keeps whatever adapter
            // and visibility it had before.
            if (billInfo != null) {
                val chargeRows = ArrayList<DelegateItem>()
                // CCA accounts list up to three rows in this order: CCA generation (the only row
                // with a top line), delivery and gas. Other accounts list electric, then gas. A
                // row is added only when findForecastItem returns an item for its key.
                if (billInfo.hasCcaFlag()) {
                    val cca = billInfo.findForecastItem("CCA_ElectricGeneration")
                    if (cca != null) {
                        val ccaRow = createRow(
                            R.string.sdge_cca_electric_charges_icon,
                            SessionUtils.Helpers.getStringRes(R.string.ML_CCA_ELECTRIC_GEN),
                            SessionUtils.Helpers.getStringRes(R.string.ML_CHARGES_ELEC_CCA_GENERATION),
                            CurrencyFormatter.formatAmount(cca.fieldValue, 0),
                            cca.projectedBillRange,
                            showTopLine = true,
                            color = ContextCompat.getColor(
                                GlobalAccess.getAppContext(),
                                R.color.cca_generation_color
                            )
                        )
                        chargeRows.add(EstimatedChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData(ccaRow))
                    }
                    val delivery = billInfo.findForecastItem("SDGE_ElecDeliveryCharge")
                    if (delivery != null) {
                        val deliveryRow = createRow(
                            R.string.sdge_electric_charges_icon,
                            SessionUtils.Helpers.getStringRes(R.string.ML_SDGE_DELIVERY_CHARGES),
                            SessionUtils.Helpers.getStringRes(R.string.ML_CHARGES_FOR_COSTS_ELECTRIC),
                            CurrencyFormatter.formatAmount(delivery.fieldValue, 0),
                            delivery.projectedBillRange,
                            color = ContextCompat.getColor(
                                GlobalAccess.getAppContext(),
                                R.color.sdge_electricity_delivery_color
                            )
                        )
                        chargeRows.add(EstimatedChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData(deliveryRow))
                    }
                    val gas = billInfo.findForecastItem("SDGE_GasCharge")
                    if (gas != null) {
                        val gasRow = createRow(
                            R.string.sdge_gas_charges_icon,
                            SessionUtils.Helpers.getStringRes(R.string.ML_SDGE_GAS_CHARGES),
                            SessionUtils.Helpers.getStringRes(R.string.ML_CHARGES_FOR_COSTS_FOR_GAS),
                            CurrencyFormatter.formatAmount(gas.fieldValue, 0),
                            gas.projectedBillRange,
                            color = ContextCompat.getColor(
                                GlobalAccess.getAppContext(),
                                R.color.gas_charges_color
                            )
                        )
                        chargeRows.add(EstimatedChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData(gasRow))
                    }
                } else {
                    val electric = billInfo.findForecastItem("SDGE_ElectricCharge")
                    if (electric != null) {
                        val electricRow = createRow(
                            R.string.sdge_cca_electric_charges_icon,
                            SessionUtils.Helpers.getStringRes(R.string.ML_SDGE_ELECTRIC_CHARGES),
                            SessionUtils.Helpers.getStringRes(R.string.ML_CHARGES_FOR_CEST_ELEC_USED),
                            CurrencyFormatter.formatAmount(electric.fieldValue, 0),
                            electric.projectedBillRange,
                            color = ContextCompat.getColor(
                                GlobalAccess.getAppContext(),
                                R.color.electric_charges_color
                            )
                        )
                        chargeRows.add(EstimatedChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData(electricRow))
                    }
                    val gas = billInfo.findForecastItem("SDGE_GasCharge")
                    if (gas != null) {
                        val gasRow = createRow(
                            R.string.sdge_gas_charges_icon,
                            SessionUtils.Helpers.getStringRes(R.string.ML_SDGE_GAS_CHARGES),
                            SessionUtils.Helpers.getStringRes(R.string.ML_CHARGES_FOR_COSTS_FOR_GAS),
                            CurrencyFormatter.formatAmount(gas.fieldValue, 0),
                            gas.projectedBillRange,
                            color = ContextCompat.getColor(
                                GlobalAccess.getAppContext(),
                                R.color.gas_charges_color
                            )
                        )
                        chargeRows.add(EstimatedChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData(gasRow))
                    }
                }
                // With no charge rows, the header, list and divider are all hidden, and no total
                // row is added.
                if (chargeRows.isEmpty()) {
                    txtEstimateChargesToDate?.visibility = View.GONE
                    rcvEstimatedCharges?.visibility = View.GONE
                    lineViewEstimatedCharge?.visibility = View.GONE
                } else {
                    txtEstimateChargesToDate?.visibility = View.VISIBLE
                    rcvEstimatedCharges?.visibility = View.VISIBLE
                    // The divider stays hidden in both branches, so only the header and the list
                    // are switched on here.
                    lineViewEstimatedCharge?.visibility = View.GONE
                    // The total row always comes last. It is bold, has an empty subtitle and uses
                    // the default color 0. Its amount is "----" when asOfNowBillText is blank, and
                    // otherwise the as-of-now bill with no decimals. Its range is
                    // projected_bill_range.
                    val total = createRow(
                        R.string.sdge_gas_charges_icon,
                        SessionUtils.Helpers.getStringRes(R.string.ML_TOTAL),
                        "",
                        if (billInfo.asOfNowBillText.isBlankText()) {
                            "----"
                        } else {
                            CurrencyFormatter.formatAmount(billInfo.asofnow_bill.toString(), 0)
                        },
                        billInfo.projected_bill_range,
                        showBold = true
                    )
                    chargeRows.add(EstimatedChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData(total))
                }
                // A new DelegateAdapter is built on every bind. It registers one
                // EstimatedChargesAdapterDelegate under view type 1 with the current compact and
                // CCA name values.
                rcvEstimatedCharges?.adapter =
                    DelegateAdapter(chargeRows, ViewTypeRegistry<MutableList<DelegateItem>>().apply {
                        register(1, EstimatedChargesAdapterDelegate(compact, ccaAcronymsName, ccaFullName))
                    })
            }
            // Picks the panel from the signs of the two amounts. If both are zero, the timer
            // shows. If the as-of-now amount is non-zero and the projected amount is zero, the
            // bill to date shows. If both are non-zero, the graph shows. Every other case shows
            // the timer.
            billInfo?.let { billDashboard ->
                val asOfNowZero = billDashboard.isAsofNowBillZero()
                val projectedZero = billDashboard.isProjectBillZero()
                val asOfNowLargerThanZero = billDashboard.isAsofnowBillPositive()
                val projectedLargerThanZero = billDashboard.isProjectBillPositive()
                val asOfNowLessThanZero = billDashboard.isAsofnowBillNegative()
                val projectedLessThanZero = billDashboard.isProjectBillNegative()
                if (asOfNowZero && projectedZero) {
                    iconTimer?.show()
                    llBillToDateLayout?.hide()
                    llGraphLayout?.hide()
                } else if ((asOfNowLessThanZero && projectedZero) || (asOfNowLargerThanZero && projectedZero)) {
                    iconTimer?.hide()
                    llBillToDateLayout?.show()
                    llGraphLayout?.hide()
                } else if ((asOfNowLargerThanZero && projectedLessThanZero)
                    || (asOfNowLessThanZero && projectedLessThanZero)
                    || (asOfNowLargerThanZero && projectedLargerThanZero)
                    || (asOfNowLessThanZero && projectedLargerThanZero)
                ) {
                    iconTimer?.hide()
                    llBillToDateLayout?.hide()
                    llGraphLayout?.show()
                    // Both bars are cleared first, so a reused view does not show the previous
                    // row's bars while the posted runnable waits.
                    prLeft?.progress = 0
                    prRight?.progress = 0
                    // Posting to llProgressLayout runs BarLayoutRunnable later on the UI thread,
                    // after this bind returns. It gets the dashboard and the shared module.
                    llProgressLayout?.post(BarLayoutRunnable(billDashboard, this))
                } else {
                    // This covers an as-of-now amount of zero with a non-zero projected amount,
                    // for example 0 and 12.5. It also covers values that none of the sign helpers
                    // above match.
                    iconTimer?.show()
                    llBillToDateLayout?.hide()
                    llGraphLayout?.hide()
                }
            }
        }
    }

    /**
     * Keeps a reference to the shared module next to the item view, so onBindViewHolder can reach
     * both.
     */
    class UsageViewHolder(itemView: View, val module: UsageModuleViews) : BaseViewHolder(itemView)

    /**
     * Holds the card's views as nullable fields that are filled by findViewById on each bind.
     * Every use goes through a safe call, so a view missing from the layout is skipped rather than
     * dereferenced.
     */
    class UsageModuleViews : app.adapter.ViewModule() {
        var iconTimer: TextView? = null
        var llBillToDateLayout: View? = null
        var llProgressLayout: View? = null
        var txtDoingSoFar: TextView? = null
        var txtProjectedBillComingSoon: TextView? = null
        var txtProjectedInformation: TextView? = null
        var txtBillToDateValue: TextView? = null
        var iconProjectedInfo: TextView? = null
        /**
         * prLeft and prRight are reset to 0 on each bind that shows the graph, before the layout
         * runnable is posted.
         */
        var prLeft: ProgressBar? = null
        var prRight: ProgressBar? = null
        var txtCenterZero: TextView? = null
        var lineView: View? = null
        var txtWeDonotHaveEnInfo: TextView? = null
        var txtDisclaimer: TextView? = null
        var iconWeDoNotHaveInfo: TextView? = null
        /**
         * Hosts the estimated charge rows. Its layout manager, fixed size and over-scroll mode are
         * set again on every bind.
         */
        var rcvEstimatedCharges: RecyclerView? = null
        var rlWeDoNotMessage: View? = null
        /**
         * Shows the as-of-now bill with no decimals, unlike txtBillToDateValue, which uses two.
         */
        var txtMarkerProgressValue: TextView? = null
        var rlMarkerView: View? = null
        var btnViewUsage: Button? = null
        var llGraphLayout: View? = null
        var rlViewUsage: View? = null
        var rlProjectedInformation: View? = null
        var txtEstimateChargesToDate: TextView? = null
        var lineViewEstimatedCharge: View? = null

        // A blank date range is shown as dashes.
        fun createRow(
            icon: Int,
            title: String,
            subtitle: String,
            amount: String?,
            dateRange: String?,
            showTopLine: Boolean = false,
            showBold: Boolean = false,
            @ColorInt color: Int = 0
        ): EstimatedChargesAdapterDelegate.MyAdapterDelegateModule.ChargeItem {
            // A null amount becomes an empty string. The trailing ?: "----" also covers a null
            // range in case isBlankText does not treat null as blank. The color stays 0 when the
            // caller passes none, as the total row does.
            return EstimatedChargesAdapterDelegate.MyAdapterDelegateModule.ChargeItem(
                icon,
                title,
                subtitle,
                amount ?: "",
                if (dateRange.isBlankText()) "----" else dateRange ?: "----",
                showTopLine,
                showBold,
                color
            )
        }

        /**
         * Wraps one BillDashboard, and it is the item type isForViewType accepts. onBindViewHolder
         * may overwrite the dashboard's projected_bill_range through this reference.
         */
        data class ModuleData(
            val data: BillDashboard
        ) : DelegateItem
    }

    /**
     * A single callback, fired by btnViewUsage, by rlViewUsage and by the inline view-usage link
     * in txtWeDonotHaveEnInfo.
     */
    interface UsageClickListener {
        fun onClick()
    }
}
