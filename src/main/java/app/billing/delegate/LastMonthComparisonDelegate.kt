/*
 * Binds a last-month comparison card that hosts its own nested RecyclerView of comparison rows.
 * onBindViewHolder finds the title and the nested list, gives the list a LinearLayoutManager and a
 * themed divider, and clears the title. It then fills the list with two fixed ComparisonModuleData
 * rows, rendered through a DelegateAdapter whose registry holds a BillComparisonDelegate.
 * LastMonthModuleData carries no fields, so its presence in the outer list is what selects this
 * delegate.
 */
package app.billing.delegate

import app.misc.CursorCountMapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import app.adapter.ViewModule
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.click.TextBuilder
import drawable.DrawableBuilder
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

class LastMonthComparisonDelegate : AdapterDelegate<Any>() {

    private val moduleLazy = lazy { LastMonthModule() }


    override fun isForViewType(items: Any, position: Int): Boolean {
        return (items as List<*>)[position] is LastMonthModule.LastMonthModuleData
    }

    override fun onBindViewHolder(
        items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {


        val data = (items as List<*>)[position] as LastMonthModule.LastMonthModuleData
        val module = (holder as LastMonthViewHolder).module

        module.itemView = holder.itemView

        module.titleView = (holder.itemView.findViewById(R.id.tvLastMonthComparision) as SCMTextView?)

        module.comparisonRecycler = (module.itemView?.findViewById(R.id.rcvComparision) as RecyclerView?)

        // The divider follows this manager's orientation, which is vertical because no orientation
        // is passed.
        val linearLayoutManagr = LinearLayoutManager(holder.itemView.context)
        module.comparisonRecycler?.layoutManager = linearLayoutManagr

        val dividerItemDecoration = DividerItemDecoration(
            holder.itemView.context,
            linearLayoutManagr.orientation
        )

        // DrawableBuilder is reset, then given a 2dp spacing and the divider color. The drawable
        // it builds becomes the divider.
        val builder = DrawableBuilder()
        builder.reset()
        val marginDimension = CursorCountMapper.getDimensionValue(R.dimen.margin_2dp);
        builder.properties.spacing = marginDimension.toInt()

        // Resolves the theme's newBorderColor and uses it only when it resolves to a color int.
        // Any other type, or an attribute that does not resolve, leaves the divider at
        // Color.WHITE.
        val x = TypedValue()
        holder.itemView.context.theme.resolveAttribute(R.attr.newBorderColor, x, true)
        var clr = Color.WHITE
        if (x.type >= TypedValue.TYPE_FIRST_COLOR_INT && x.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            clr = x.data
        }

        builder.setDrawable(ColorDrawable(clr))
        dividerItemDecoration.setDrawable(builder.build())
        // The divider is added only when the list has no decoration, so rebinding the same view
        // does not stack dividers. A divider built on a later bind is discarded.
        if (module.comparisonRecycler?.itemDecorationCount == 0) {
            module.comparisonRecycler?.addItemDecoration(dividerItemDecoration)
        }


        module.titleView?.text = null



        // The row texts are fixed in code. The icons come from string resources through the
        // context returned by GlobalAccess.
        val itemList = arrayListOf<DelegateItem>(
            BillComparisonDelegate.ComparisonModule.ComparisonModuleData(
                "You likely used more cooling due to hot weather",
                GlobalAccess.getContext().resources.getString(R.string.scm_cooling)
            ),
            BillComparisonDelegate.ComparisonModule.ComparisonModuleData(
                "Gas is down 2% ($8.88)",
                GlobalAccess.getContext().resources.getString(R.string.scm_usage_down)
            )
        )

        // A fresh registry and adapter are built on each bind. The nested rows match
        // BillComparisonDelegate, registered under view type 4, because each item is a
        // ComparisonModuleData.
        val delegates = ViewTypeRegistry<DelegateItem>()
        delegates.register(4, BillComparisonDelegate())
        val comparisonAdapter = DelegateAdapter(itemList, delegates)
        module.comparisonRecycler?.adapter = comparisonAdapter

    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LastMonthViewHolder(

            LayoutInflater.from(parent.context)
                .inflate(R.layout.bill_last_month_comparision_cell_item, parent, false),
            moduleLazy.value
        )
    }

    class LastMonthModule : ViewModule() {

        var itemView: View? = null
        var titleView: SCMTextView? = null
        var comparisonRecycler: RecyclerView? = null

        class LastMonthModuleData() : DelegateItem {
            override fun hashCode(): Int {
                // This class holds no value to hash, so hashing always fails.
                throw NullPointerException()
            }

            /**
             * Any two LastMonthModuleData instances compare equal, since the class holds no state.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LastMonthModuleData) return false

                return true
            }

            override fun toString(): String {
                return "ModuleData(data=null, isForComparision=false)"
            }
        }
    }

    class LastMonthViewHolder(view: View, val module: LastMonthModule) : BaseViewHolder(view)
}
