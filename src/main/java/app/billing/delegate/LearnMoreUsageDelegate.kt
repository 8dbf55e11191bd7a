/*
 * Builds the "learn more about usage" card for a RecyclerView list of mixed items, claiming any
 * position that holds a UsageModule.ModuleData. Creating a holder inflates the card layout and
 * pairs it with one lazily built UsageModule, which every holder shares. Binding ignores the
 * item's string and only routes the card's view-usage button to the listener given to the
 * constructor.
 */
package app.billing.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import com.pelnelio.sdgeemr.R

/**
 * Adapter Delegate for the "learn more about usage" card
 */
class LearnMoreUsageDelegate(private val listener: UsageListener) : AdapterDelegate<List<*>>() {

    interface UsageListener {
        fun onUsageClick()
    }

    /**
     * Built on first use and then reused, so every view holder from this delegate gets the same
     * UsageModule instance.
     */
    private val modules = lazy { UsageModule() }

    override fun isForViewType(items: List<*>, position: Int) = items[position] is UsageModule.ModuleData

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = modules.value
        return UsageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.learn_more_about_usage_cell_item, parent, false), module
        )

    }

    override fun onBindViewHolder(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<*>
    ) {
        val viewHolder = holder as UsageViewHolder
        // The cast only checks the item's type; an item of another type here throws
        // ClassCastException.
        items[position] as UsageModule.ModuleData
        val module = viewHolder.module
        val itemView = viewHolder.itemView

        val clickListener = listener

        module.apply {
            // The safe call means a layout without this button gets no click handler, and binding
            // does not fail.
            itemView.findViewById<Button>(R.id.btnViewUsage)
                ?.setOnClickListener { clickListener.onUsageClick() }
        }

    }

    class UsageViewHolder(view: View, val module: UsageModule) : BaseViewHolder(view)

    /**
     * Module of the "learn more about usage" card
     *
     */
    class UsageModule {

        data class ModuleData(var data: String) : DelegateItem
    }
}
