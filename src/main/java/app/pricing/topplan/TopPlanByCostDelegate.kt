/*
 * Renders a pricing-plan cell that ranks enrolment rates by cost, with an optional survey prompt
 * and a "view all" expansion. The outer delegate claims list positions holding
 * CostModule.ModuleData and inflates the cell. On every bind it hands the cell view, the item and
 * the listener to the holder's CostModule. CostModule.onCreateView finds the cell's views, sets
 * text and visibility from the item, and fills a nested RecyclerView through setupAdapter with
 * either the first three rates or all of them. InnerPlanAdapter draws one row per rate, pulls
 * feature points from the matching plan, and reports enrol taps and survey answers through
 * OnPlanActionListener, while ModuleData keeps per-item state across rebinds.
 */
package app.pricing.topplan

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.billing4.EnrolmentRate
import app.billing4.QuestionData
import app.billing4.RateDetail
import app.billing4.RatePlan
import app.currency.CurrencyFormatter
import app.util2.CancelRequestCallback
import app.util2.ColorResolver
import app.util2.PhoneFormatter
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.hasText
import app.util2.hide
import app.util2.setHighlightForeground
import app.util2.setUnderline
import app.util2.show
import app.misc.CursorCountMapper.getDimensionValue
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import view.decoration.SpacingDecoration

/**
 * Adapter delegate for the cost-ranked plan cell; the listener given here reaches the survey
 * dialog, the enrol buttons and every inner row of the cell.
 */
class TopPlanByCostDelegate(private val onItemClick: OnPlanActionListener) : AdapterDelegate<List<Any>>() {

    /**
     * Created on the first createViewHolder call. Each holder gets its own CostModule, so its
     * view fields point at that holder's cell.
     */
    private val moduleLazy = lazy {
        CostModule()
    }

    /**
     * Claims only positions whose item is a ModuleData, so other item types at that position are
     * left to other delegates of the adapter.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is CostModule.ModuleData

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        // The casts hold because isForViewType accepted this position and onCreateViewHolder only
        // builds ModuleViewHolder; all view lookup and binding is redone in onCreateView on each
        // bind, so a recycled cell is fully reset from the new item.
        val viewHolder = holder as ModuleViewHolder
        val data = items[position] as CostModule.ModuleData
        viewHolder.module.onCreateView(viewHolder.itemView, data, onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = moduleLazy.value
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed so the layout params from the XML are applied.
        val inflate = LayoutInflater.from(parent.context).inflate(
            R.layout.pricing_plan_top_plan_by_cost_cell,
            parent,
            false
        )
        return ModuleViewHolder(inflate, CostModule())
    }

    /**
     * Pairs an inflated cell with the CostModule whose view fields get bound to that cell.
     */
    class ModuleViewHolder(itemView: View, val module: CostModule) : BaseViewHolder(itemView)

    /**
     * Keeps references to one cell's views plus the code that fills them; the fields are nullable
     * because they are looked up by id during onCreateView and stay null until it first runs.
     */
    class CostModule : app.adapter.ViewModule() {

        var subHeadingView: TextView? = null
        var selectedPlanView: View? = null
        var recyclerView: RecyclerView? = null
        var surveyTextView: TextView? = null
        var viewAllView: TextView? = null
        var bestPlanView: View? = null

        fun onCreateView(
            view: View,
            data: ModuleData,
            onItemClick: OnPlanActionListener,
        ) {
            // Views are found again on each call, so the fields point at whichever cell was bound
            // most recently through this module.
            subHeadingView = view.findViewById(R.id.txtPlanByCostSubHeading)
            selectedPlanView = view.findViewById(R.id.rlSelectedPlan)
            recyclerView = view.findViewById(R.id.rcvPlanCostItem)
            surveyTextView = view.findViewById(R.id.txtSurveyText)
            viewAllView = view.findViewById(R.id.txtViewAllPricingPlan)
            bestPlanView = view.findViewById(R.id.cvBestPricingPlanView)
            // The options icon takes the configured button color; a string Color.parseColor can't
            // read throws, which is caught and printed so the icon keeps its layout color and the
            // bind goes on.
            view.findViewById<TextView>(R.id.iconPlanOptions)?.let {
                try {
                    it.setTextColor(Color.parseColor(PhoneFormatter.getButtonColor()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            selectedPlanView?.setHighlightForeground()
            surveyTextView?.setUnderline()
            viewAllView?.setUnderline()
            // Nested list of rate rows: a vertical linear layout with no overscroll glow and a
            // spacing decoration between rows.
            recyclerView?.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                this.overScrollMode = View.OVER_SCROLL_NEVER
                // onCreateView runs on every bind, so this check keeps the spacing decoration from
                // being added again each time, which would stack the gaps.
                if (itemDecorationCount == 0) addItemDecoration(
                    SpacingDecoration(
                        getDimensionValue(R.dimen.horizontal_vertical_cell_spacing).toInt()
                    )
                )
            }
            subHeadingView?.text =
                if (data.isTakeSurvey) SessionUtils.getStringRes(R.string.ML_RECOMMENDATION_ON_HISTORICAL_USAGE_SURVEY_RESULT)
                else SessionUtils.getStringRes(R.string.ML_RECOMMENDATION_ON_HISTORICAL_USAGE)
            surveyTextView?.apply {
                // When the survey applies, surveyDataList must be non-null or the !! throws; with
                // at least one saved answer the link offers editing, with none it offers starting,
                // and when the survey does not apply the link is removed from layout.
                visibility = if (data.isTakeSurvey) {
                    text = if (data.surveyDataList!!.size > 0) SessionUtils.getStringRes(R.string.ML_EDIT_SURVEY) else SessionUtils.getStringRes(R.string.ML_START_SURVEY)
                    View.VISIBLE
                } else View.GONE
            }
            // The link shows only while collapsed and with more than three rates: five rates
            // collapsed shows it, three rates or an expanded item hides it.
            viewAllView?.visibility = if (!data.isViewAllPlan && data.comparisonItems.size > 3) View.VISIBLE else View.GONE
            selectedPlanView?.setOnClickListener { }
            // Reads the link view at click time and opens the survey dialog with the item's
            // answers, using the link's context as the activity.
            surveyTextView?.setOnClickListener {
                val textView = surveyTextView!!
                takeSurvey(data.surveyDataList, textView.context as Activity?, onItemClick)
            }
            // Opens the survey dialog by itself once when the survey applies but has no answers
            // yet; the item remembers it, so a rebind does not open it again. It only works
            // because the click listener is set just above.
            if (data.isTakeSurvey && data.surveyDataList!!.size <= 0 && !data.isSurveyOffered) {
                data.isSurveyOffered = true
                surveyTextView?.performClick()
            }
            // The adapter flag passed in both branches is the item's isAnnualMonthAndCostSaving
            // value, which decides whether rows show the annual cost block.
            if (data.isViewAllPlan) {
                setupAdapter(
                    data.comparisonItems,
                    data.planList,
                    data.isAnnualMonthAndCostSaving,
                    onItemClick
                )
            } else {
                // Collapsed items copy at most the first three rates into a new list: five rates
                // give entries 0 to 2, two rates give both.
                val tempList = data.comparisonItems
                val checkedItems = ArrayList<EnrolmentRate>()
                val size = if (tempList.size > 3) 3 else tempList.size
                for (i in 0 until size) {
                    checkedItems.add(tempList[i])
                }
                setupAdapter(checkedItems, data.planList, data.isAnnualMonthAndCostSaving, onItemClick)
            }
            // Expanding writes isViewAllPlan to the item, so a later rebind takes the expanded
            // branch above instead of collapsing again; the link is hidden and the adapter rebuilt
            // with all rates right away, without waiting for a rebind.
            viewAllView?.setOnClickListener {
                data.isViewAllPlan = true
                viewAllView?.hide()
                setupAdapter(
                    data.comparisonItems,
                    data.planList,
                    data.isAnnualMonthAndCostSaving,
                    onItemClick
                )
            }
            // The best-plan card shows only when pto12Months equals N ignoring case; a null
            // eligibility record or a null value compares unequal, so the card is gone.
            bestPlanView?.visibility =
                if (!data.pricingPlanEligibilityData?.pto12Months.equals("N", true)) View.GONE else View.VISIBLE
        }

        /**
         * Does nothing without an activity. Otherwise it shows a dialog that can't be cancelled;
         * its positive button passes the survey answers, which may be null or empty, to
         * onPlansChanged, and the negative button has no listener attached here.
         */
        private fun takeSurvey(surveyDataList: ArrayList<QuestionData>?, mActivity: Activity?, onItemClick: OnPlanActionListener) {
            if (mActivity == null) {
                return
            }
            val builder = ScmAlertDialog.Builder(mActivity)
            builder
                .setTitle(
                    SessionUtils.getStringRes(R.string.ML_CHANGE_PLAN_TITLE),
                )
                .setMessage(SessionUtils.getStringRes(R.string.ML_CHANGE_PLAN_MESSAGE))
                .setBelowMessage(SessionUtils.getStringResource(R.string.sdge_icon_monetization))
                .setBelowMessageColor(Color.parseColor(PhoneFormatter.getThemeColor()))
                .setCancelable(false)
                .setPositiveButton(SessionUtils.getStringRes(R.string.ML_ANSWER_QUESTIONS), View.OnClickListener {
                    onItemClick.onPlansChanged(surveyDataList)
                })
                .setNegativeButton(SessionUtils.getStringRes(R.string.ML_GO_TO_PLAN), null)
                .show()
        }

        /**
         * Replaces the nested list's adapter on each call rather than updating it, so rows are
         * rebuilt from the given list; before onCreateView has found the RecyclerView this does
         * nothing.
         */
        fun setupAdapter(checkedItems: ArrayList<EnrolmentRate>, planList: ArrayList<RatePlan>?, isTakeSurvey: Boolean, onItemClick: OnPlanActionListener) {
            recyclerView?.run {
                adapter = InnerPlanAdapter(context, checkedItems, planList, isTakeSurvey, onItemClick)
            }
        }

        /**
         * Draws one row per rate in the order given; the first row gets the lowest-cost styling,
         * so the caller's ordering decides which rate carries that mark.
         */
        class InnerPlanAdapter(context: Context,
                               private val checkedItemList: ArrayList<EnrolmentRate>, private val planList: ArrayList<RatePlan>?, private val isTakeSurvey: Boolean, private val onItemClick: OnPlanActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            /**
             * One inflater made from the adapter's context and reused for every row.
             */
            private val inflater = LayoutInflater.from(context)

            /** Hands a chosen rate to the listener together with this adapter's survey flag. */
            fun selectRate(rate: EnrolmentRate) = onItemClick.onItemSelected(rate, isTakeSurvey)

            /**
             * Looks up every row view once when the holder is created, so each bind only sets
             * values.
             */
            inner class InnerPlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

                val planNameView = itemView.findViewById<TextView>(R.id.txtPlanName)
                val rateCategoryView = itemView.findViewById<View>(R.id.rlRateCategory)
                val annualMonthlyCostingView = itemView.findViewById<View>(R.id.rlAnnualMonthlyCosting)
                val lineView = itemView.findViewById<View>(R.id.lineView)
                val enrollStatusView = itemView.findViewById<View>(R.id.llEnrollStatus)
                val enrollButton = itemView.findViewById<Button>(R.id.btnEnroll)
                val enrollStatusText = itemView.findViewById<TextView>(R.id.tvEnrollStatusStatus)
                val point1Layout = itemView.findViewById<View>(R.id.rlPoint1)
                val point2Layout = itemView.findViewById<View>(R.id.rlPoint2)
                val point3Layout = itemView.findViewById<View>(R.id.rlPoint3)
                val point4Layout = itemView.findViewById<View>(R.id.rlPoint4)
                val point1Text = itemView.findViewById<TextView>(R.id.txtPoint1)
                val point2Text = itemView.findViewById<TextView>(R.id.txtPoint2)
                val point3Text = itemView.findViewById<TextView>(R.id.txtPoint3)
                val point4Text = itemView.findViewById<TextView>(R.id.txtPoint4)
                val lowestCostText = itemView.findViewById<TextView>(R.id.txtLowestCost)
                val annualMonthlyCostingText = itemView.findViewById<TextView>(R.id.txtAnnualMonthlyCosting)
                val annualMonthlyCostingLabel = itemView.findViewById<TextView>(R.id.txtAnnualMonthlyCostingText)
                val planIconText = itemView.findViewById<TextView>(R.id.planIconView)

            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int,
            ): RecyclerView.ViewHolder = InnerPlanViewHolder(
                inflater.inflate(
                    R.layout.pricing_plan_top_plan_cost_cell_inner_item,
                    parent,
                    false
                )
            )

            override fun getItemCount(): Int = checkedItemList.size

            // Finds the plan whose category matches, ignoring dashes and case.
            private fun getRatePlanForPlanCode(planList: ArrayList<RatePlan>?, rateCategory: String): RatePlan? {
                // Returns the first match in list order; a null or empty list, or no match, gives
                // null. For example planCode A-B matches category ab.
                if (planList != null && planList.size > 0) {
                    for (i in 0 until planList.size) {
                        if (planList[i].planCode.replace("-", "").equals(rateCategory.replace("-", ""), true)) {
                            return planList[i]
                        }
                    }
                }
                return null
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder = holder as InnerPlanViewHolder
                val rateDataItem = checkedItemList[position]
                viewHolder.planNameView.text = rateDataItem.rateCategoryName
                viewHolder.annualMonthlyCostingText.text = CurrencyFormatter.formatAmount(rateDataItem.annualAmount, 2)
                // Both branches set every color and the lowest-cost label, because rows are
                // recycled and a row moving off position 0 would otherwise keep the highlighted
                // look.
                if (position == 0) {
                    viewHolder.lowestCostText.show()
                    viewHolder.rateCategoryView.setBackgroundColor(Color.parseColor(PhoneFormatter.getButtonColor()))
                    viewHolder.annualMonthlyCostingView.setBackgroundColor(Color.parseColor(PhoneFormatter.getButtonColor()))
                    viewHolder.planNameView.setTextColor(ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.white))
                    viewHolder.annualMonthlyCostingText.setTextColor(ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.white))
                    viewHolder.annualMonthlyCostingLabel.setTextColor(ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.white))
                } else {
                    viewHolder.lowestCostText.hide()
                    viewHolder.rateCategoryView.setBackgroundColor(ColorResolver.getAttrColor(viewHolder.rateCategoryView.context, R.attr.uiBackgroundGrey))
                    viewHolder.annualMonthlyCostingView.setBackgroundColor(ColorResolver.getAttrColor(viewHolder.rateCategoryView.context, R.attr.uiBackgroundGrey))
                    viewHolder.planNameView.setTextColor(ColorResolver.getAttrColor(viewHolder.planNameView.context, R.attr.scmTextColorPrimary))
                    viewHolder.annualMonthlyCostingText.setTextColor(ColorResolver.getAttrColor(viewHolder.planNameView.context, R.attr.scmTextColorPrimary))
                    viewHolder.annualMonthlyCostingLabel.setTextColor(ColorResolver.getAttrColor(viewHolder.planNameView.context, R.attr.scmTextColorPrimary))
                }
                // The adapter's flag decides whether the annual cost block and its divider line
                // show for every row.
                if (isTakeSurvey) {
                    viewHolder.annualMonthlyCostingView.show()
                    viewHolder.lineView.show()
                } else {
                    viewHolder.annualMonthlyCostingView.hide()
                    viewHolder.lineView.hide()
                }
                val ratePlan: RatePlan? =
                    getRatePlanForPlanCode(
                        planList,
                        rateDataItem.rateCategory
                    )
                // With a matching plan each of the four points shows only if its text passes
                // hasText, so a plan with only point1 and point3 shows two lines; without a match
                // all four are hidden.
                if (ratePlan != null) {
                    viewHolder.point1Layout?.visibility =
                        if (ratePlan.point1.hasText()) {
                            viewHolder.point1Text?.text = ratePlan.point1
                            View.VISIBLE
                        } else View.GONE
                    viewHolder.point2Layout?.visibility =
                        if (ratePlan.point2.hasText()) {
                            viewHolder.point2Text?.text = ratePlan.point2
                            View.VISIBLE
                        } else View.GONE
                    viewHolder.point3Layout?.visibility =
                        if (ratePlan.point3.hasText()) {
                            viewHolder.point3Text?.text = ratePlan.point3
                            View.VISIBLE
                        } else View.GONE
                    viewHolder.point4Layout?.visibility =
                        if (ratePlan.point4.hasText()) {
                            viewHolder.point4Text?.text = ratePlan.point4
                            View.VISIBLE
                        } else View.GONE
                } else {
                    viewHolder.point1Layout.hide()
                    viewHolder.point2Layout.hide()
                    viewHolder.point3Layout.hide()
                    viewHolder.point4Layout.hide()
                }
                // A rate flagged X, ignoring case, shows an enrolled-in message with the rate name
                // in place of the button; otherwise the button shows and is enabled only when
                // enrolButtonEnable equals Y ignoring case.
                if (rateDataItem.currRateFlag.equals("X", true)) {
                    viewHolder.enrollStatusView.show()
                    viewHolder.enrollButton.hide()
                    viewHolder.enrollStatusText.text = SessionUtils.getStringRes(R.string.ML_ENROLLED) + " " + SessionUtils.getStringRes(R.string.ML_IN) + " " + rateDataItem.rateCategoryName
                } else {
                    viewHolder.enrollStatusView.hide()
                    viewHolder.enrollButton.show()
                    viewHolder.enrollButton.isEnabled = rateDataItem.enrolButtonEnable.equals("Y", true)
                }
                // Checks run in order and the first match wins, so a name containing both TOU-DR
                // and EV gets the clock icon, and a name matching none of the checks gets the
                // clock icon too.
                viewHolder.planIconText.text = if (rateDataItem.rateCategoryName.contains("TOU-DR", true))
                    SessionUtils.getStringResource(R.string.sdge_icon_access_time)
                else if (rateDataItem.rateCategoryName.contains("EV", true))
                    SessionUtils.getStringResource(R.string.sdge_icon_car)
                else if (rateDataItem.rateCategoryName.contains("SES", true))
                    SessionUtils.getStringResource(R.string.sdge_icon_sun)
                else if (rateDataItem.rateCategoryName.contains("Tiered", true))
                    SessionUtils.getStringResource(R.string.sdge_icon_offline_bolt)
                else SessionUtils.getStringResource(R.string.sdge_icon_access_time)
                viewHolder.planIconText.hide()
                // The listener captures this row's rate and is replaced on every bind, so a
                // recycled row reports the rate it now shows.
                viewHolder.enrollButton.setOnClickListener {
                    onItemClick.onItemSelected(
                        rateDataItem,
                        false
                    )
                }
            }
        }

        /**
         * Per-item state for the cell. isViewAllPlan is a constructor property, so it takes part
         * in equals, hashCode and copy; isSurveyOffered lives in the body, so it does not, and
         * copy starts it at false.
         */
        data class ModuleData(val comparisonItems: ArrayList<EnrolmentRate>,
                              val planList: ArrayList<RatePlan>?,
                              val isTakeSurvey: Boolean,
                              val surveyDataList: ArrayList<QuestionData>?,
                              var isViewAllPlan: Boolean = false,
                              val isAnnualMonthAndCostSaving: Boolean,
                              var pricingPlanEligibilityData: RateDetail?) : DelegateItem {
            /** Set once the survey dialog has opened by itself for this item. */
            var isSurveyOffered: Boolean = false
        }

    }

    /** Told the new list of plans when the shown plans change. */
    interface PlansChangedListener {
        fun plansChanged(plans: ArrayList<*>)
    }

    /**
     * Callbacks out of the cell: onItemSelected gets the tapped rate and a flag, onPlansChanged
     * gets the survey answers when the user picks the answer-questions button.
     */
    interface OnPlanActionListener {
        fun onItemSelected(rateDataItem: EnrolmentRate, flag: Boolean)
        fun onPlansChanged(surveyDataList: ArrayList<QuestionData>?)
    }
}
