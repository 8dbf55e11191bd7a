/*
 * Fits the current-plan row drawer into a list of mixed DelegateItems. isForViewType claims the
 * PlanItem positions, and view holders come from the wrapped CurrentPlanAdapterDelegate. Binding
 * hands that delegate a one-element list holding the item's ModuleData.
 */
package delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.DelegateItem
import app.billing4.EnrolmentRate
import app.billing4.RatePlan
import app.pricing.topplan.CurrentPlanAdapterDelegate

/**
 * Plan header row of the pricing-plan list: the current plan's name, its highlights, a message
 * and the current enrolment rate's cost, drawn by [CurrentPlanAdapterDelegate].
 */
class HeaderDelegate : AdapterDelegate<List<DelegateItem>>() {
    private val planDelegate = CurrentPlanAdapterDelegate()

    object Item {
        /** The plan shown (null hides its highlights), its name, the current rate and a message. */
        class PlanItem(
            val planDetails: RatePlan?,
            val existingPlanName: String,
            val enrolmentRate: EnrolmentRate? = null,
            val subText: String? = null
        ) : DelegateItem {
            /**
             * Built on first bind and then reused, so rebinding the same item passes the same
             * ModuleData instance; the plan fields are read only at that first access.
             */
            internal val moduleData: CurrentPlanAdapterDelegate.MyAdapterDelegateModule.ModuleData by lazy {
                CurrentPlanAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                    planData = planDetails,
                    rateCategoryName = existingPlanName,
                    infoMessage = subText,
                    comparisonValue = enrolmentRate
                )
            }
        }
    }

    override fun isForViewType(items: List<DelegateItem>, position: Int): Boolean =
        items[position] is Item.PlanItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        planDelegate.onCreateViewHolder(parent)

    override fun onBindViewHolder(
        items: List<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as Item.PlanItem
        // The wrapped delegate sees a list of one item, so its position is always 0 whatever the
        // row's position in the outer list.
        planDelegate.onBindViewHolder(listOf(item.moduleData), 0, holder, payloads)
    }
}
