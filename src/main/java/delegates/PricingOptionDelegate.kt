/*
 * Fits the cost-comparison drawer into a list of mixed DelegateItems. It claims OptionsItem
 * positions, creates holders with the wrapped TopPlanByCostDelegate and binds it with a
 * one-element list of the item's ModuleData. User actions flow back through OptionListener, whose
 * default methods turn the drawer's callbacks into onEnrollClick and onOptionsChanged.
 */
package delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.DelegateItem
import app.billing4.EnrolmentRate
import app.billing4.QuestionData
import app.billing4.RateDetail
import app.billing4.RatePlan
import app.pricing.topplan.TopPlanByCostDelegate

/**
 * Plan options row of the pricing-plan list: the compared rates with their plans, the survey link
 * and the enrol buttons, drawn by [TopPlanByCostDelegate].
 */
class PricingOptionDelegate(listener: OptionListener) : AdapterDelegate<List<DelegateItem>>() {
    /**
     * Takes listener directly, so the drawer's calls reach the default bridge methods of
     * OptionListener below.
     */
    private val costDelegate = TopPlanByCostDelegate(listener)

    /** Told when the user wants to change the survey answers or enrol in a rate. */
    interface OptionListener : TopPlanByCostDelegate.OnPlanActionListener {
        fun onOptionsChanged(options: ArrayList<QuestionData>?)
        fun onEnrollClick(rate: EnrolmentRate, checked: Boolean)

        // These default bodies forward the drawer's callbacks with the same arguments, so
        // implementers write only onEnrollClick and onOptionsChanged.
        override fun onItemSelected(rateDataItem: EnrolmentRate, flag: Boolean) = onEnrollClick(rateDataItem, flag)
        override fun onPlansChanged(surveyDataList: ArrayList<QuestionData>?) = onOptionsChanged(surveyDataList)
    }

    object Item {
        /**
         * The compared rates, the plans they stand for, whether the survey applies (then options
         * must be non-null), the survey answers, whether the enrolment is processed, and the
         * meter's eligibility.
         */
        class OptionsItem(
            val categories: ArrayList<EnrolmentRate>,
            val rateCategories: ArrayList<RatePlan>?,
            val isTakeSurvey: Boolean,
            val options: ArrayList<QuestionData>?,
            val isProcessed: Boolean = false,
            val rateDetail: RateDetail? = null
        ) : DelegateItem {
            // Kept with the item so the expanded "view all" state survives a rebind.
            internal val moduleData: TopPlanByCostDelegate.CostModule.ModuleData by lazy {
                // isAnnualMonthAndCostSaving is always true for rows built here; the other values
                // come straight from the item's fields at first access.
                TopPlanByCostDelegate.CostModule.ModuleData(
                    comparisonItems = categories,
                    planList = rateCategories,
                    isTakeSurvey = isTakeSurvey,
                    surveyDataList = options,
                    isAnnualMonthAndCostSaving = true,
                    pricingPlanEligibilityData = rateDetail
                )
            }
        }
    }

    override fun isForViewType(items: List<DelegateItem>, position: Int): Boolean =
        items[position] is Item.OptionsItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        costDelegate.onCreateViewHolder(parent)

    override fun onBindViewHolder(
        items: List<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as Item.OptionsItem
        // Position 0 addresses the single ModuleData in the new list; the outer position only
        // picks the item. Because moduleData is lazy, every bind of one item passes the same
        // instance.
        costDelegate.onBindViewHolder(listOf(item.moduleData), 0, holder, payloads)
    }
}
