/*
 * Renders the current rate plan card in a RecyclerView through the adapter-delegate pattern.
 * isForViewType claims positions that hold MyAdapterDelegateModule.ModuleData. onCreateViewHolder
 * inflates the plan cell and pairs it with one lazily created module that every holder from this
 * delegate shares. On each bind, onBindViewHolder first reloads the module's view fields from that
 * holder's itemView, then sets the plan name, the optional info message, up to four highlight
 * points, the annual costing and the container visibility. Because the module is shared, its view
 * fields always point at the row bound most recently.
 */
package app.pricing.topplan

import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.billing4.EnrolmentRate
import app.billing4.RatePlan
import app.currency.CurrencyFormatter
import com.pelnelio.sdgeemr.R
import app.util2.ViewUtils

class CurrentPlanAdapterDelegate : AdapterDelegate<List<DelegateItem>>() {
    /**
     * lazy creates the module on the first read of value and returns that same object afterwards,
     * so all PlanViewHolders from one delegate hold one module.
     */
    private val moduleLazy = lazy { MyAdapterDelegateModule() }

    override fun isForViewType(items: List<DelegateItem>, position: Int): Boolean {
        return items[position] is MyAdapterDelegateModule.ModuleData
    }

    override fun onBindViewHolder(
        items: List<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Both casts throw if the adapter pairs this delegate with another holder type or item, so
        // isForViewType and onCreateViewHolder have to stay in step.
        val planViewHolder = holder as PlanViewHolder
        val moduleData = items[position] as MyAdapterDelegateModule.ModuleData
        val module = planViewHolder.module
        // The lookups must run before any view is set, because the shared module may still hold
        // the views of a different row.
        val view = planViewHolder.itemView
        // Looks up the views of the cell layout.
        module.planNameView = view.findViewById(R.id.txtPlanName)
        module.infoLayout = view.findViewById(R.id.rlInfoLayout)
        module.infoMessageView = view.findViewById(R.id.txtInformationMessage)
        module.highlightsView = view.findViewById(R.id.txtPlanHighLights)
        module.point1Layout = view.findViewById(R.id.rlPoint1)
        module.point2Layout = view.findViewById(R.id.rlPoint2)
        module.point3Layout = view.findViewById(R.id.rlPoint3)
        module.point4Layout = view.findViewById(R.id.rlPoint4)
        module.point1Text = view.findViewById(R.id.txtPoint1)
        module.point2Text = view.findViewById(R.id.txtPoint2)
        module.point3Text = view.findViewById(R.id.txtPoint3)
        module.point4Text = view.findViewById(R.id.txtPoint4)
        module.costingLayout = view.findViewById(R.id.rlAnnualMonthlyCosting)
        module.divider = view.findViewById(R.id.lineView)
        module.costingText = view.findViewById(R.id.txtAnnualMonthlyCosting)
        module.containerLayout = view.findViewById(R.id.llContainerLayout)
        
        // Sets the plan name text if the view exists.
        module.planNameView?.setText(moduleData.rateCategoryName)
        
        // Shows the info layout with its message only when the message has text.
        module.infoLayout?.setVisibility(
            if (ViewUtils.hasText(moduleData.infoMessage)) {
                // The text is set only on the visible branch and before setVisibility(0) runs; on
                // the other branch the layout gets 8 (View.GONE) and the message view keeps its
                // earlier text.
                module.infoMessageView?.setText(moduleData.infoMessage)
                0
            } else 8
        )
        
        // A null planData hides the highlights header and all four points at once, whatever text
        // the points would have had.
        if (moduleData.planData != null) {
            // Shows the highlights header.
            module.highlightsView?.setVisibility(0)
            
            // Shows point 1 with its text only when the text exists.
            module.point1Layout?.setVisibility(
                if (ViewUtils.hasText(moduleData.planData.point1)) {
                    // Each point is decided on its own, so point 3 can show while point 2 is gone.
                    module.point1Text?.setText(moduleData.planData.point1)
                    0
                } else 8
            )
            
            // Shows point 2 with its text only when the text exists.
            module.point2Layout?.setVisibility(
                if (ViewUtils.hasText(moduleData.planData.point2)) {
                    module.point2Text?.setText(moduleData.planData.point2)
                    0
                } else 8
            )
            
            // Shows point 3 with its text only when the text exists.
            module.point3Layout?.setVisibility(
                if (ViewUtils.hasText(moduleData.planData.point3)) {
                    module.point3Text?.setText(moduleData.planData.point3)
                    0
                } else 8
            )
            
            // Shows point 4 with its text only when the text exists.
            module.point4Layout?.setVisibility(
                if (ViewUtils.hasText(moduleData.planData.point4)) {
                    module.point4Text?.setText(moduleData.planData.point4)
                    0
                } else 8
            )
        } else {
            // Hides the highlights and points when there is no plan data.
            module.highlightsView?.setVisibility(8)
            module.point1Layout?.setVisibility(8)
            module.point2Layout?.setVisibility(8)
            module.point3Layout?.setVisibility(8)
            module.point4Layout?.setVisibility(8)
        }
        
        // The divider always follows the costing layout, so both are shown or both are gone.
        if (moduleData.comparisonValue != null) {
            // Sets the formatted annual amount if the view exists.
            module.costingText?.setText(
                CurrencyFormatter.formatAmount(moduleData.comparisonValue.annualAmount, 2)
            )
            module.costingLayout?.setVisibility(0)
            module.divider?.setVisibility(0)
        } else {
            // Hides the costing sections when there is no comparison value.
            module.costingLayout?.setVisibility(8)
            module.divider?.setVisibility(8)
        }

        // The container follows the same planData null test as the highlights, whatever
        // comparisonValue holds.
        if (moduleData.planData != null) {
            // Shows the main container when plan data exists.
            module.containerLayout?.let { ViewUtils.show(it) }
        } else {
            // Hides the main container when there is no plan data.
            module.containerLayout?.let { ViewUtils.hide(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val value = moduleLazy.value
        val inflate = LayoutInflater.from(parent.context).inflate(
            R.layout.current_plan_adapter_delegate_cell_item,
            parent,
            false
        )
        // moduleLazy.value hands back the one shared module on every call.
        return PlanViewHolder(inflate, moduleLazy.value)
    }

    /**
     * The holder keeps the module it is given, so that binding can reach the shared view fields.
     */
    class PlanViewHolder internal constructor(
        view: View,
        module: MyAdapterDelegateModule
    ) : BaseViewHolder(view) {
        val module: MyAdapterDelegateModule

        init {
            this.module = module
        }
    }

    /**
     * Holds nullable view references that stay null until the first bind; each ?. call skips a
     * view whose id the layout lacks, because findViewById returns null then.
     */
    class MyAdapterDelegateModule : ViewModule() {
        var planNameView: TextView? = null
        var infoLayout: View? = null
        var infoMessageView: TextView? = null
        var highlightsView: TextView? = null
        var point1Layout: View? = null
        var point2Layout: View? = null
        var point3Layout: View? = null
        var point4Layout: View? = null
        var point1Text: TextView? = null
        var point2Text: TextView? = null
        var point3Text: TextView? = null
        var point4Text: TextView? = null
        var costingLayout: View? = null
        var divider: View? = null
        var costingText: TextView? = null
        var containerLayout: View? = null

        /**
         * planData controls the highlights and container, comparisonValue controls the costing
         * row, and as a data class it compares equal by all four fields.
         */
        data class ModuleData(
            val planData: RatePlan?,
            val rateCategoryName: String,
            val infoMessage: String? = null,
            val comparisonValue: EnrolmentRate? = null
        ) : DelegateItem
    }
}
