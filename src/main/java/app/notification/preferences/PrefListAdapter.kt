/*
 * Shows a list of PrefListItem rows in a RecyclerView, choosing the row kind from each item's
 * level. getItemViewType hands the level to onCreateViewHolder, which inflates a quiet hour row
 * for level 1 and a plain label row for every other level. onBindViewHolder repeats the same level
 * test to cast the holder, so both methods must keep matching rules. The listener given to the
 * constructor is passed to each plain row holder when it is created.
 */
package app.notification.preferences

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account3.PrefListItem
import app.ui.click.MultiActionClickListener
import app.util2.CancelRequestCallback
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R

class PrefListAdapter
    (context: Context, private val items: ArrayList<PrefListItem>, var listener: PrefItemClickListener?) :
    RecyclerView.Adapter<PrefListAdapter.BaseViewHolder>() {
    // Created once in init from the constructor's context and reused for every row inflation.
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    // The level doubles as the view type, so items with equal levels share recycled holders; for
    // example a level 1 item always gets a QuietHourViewHolder.
    override fun getItemViewType(position: Int): Int {
        return items[position].level
    }

    /** Interface for interacting with Items in Adapter  */
    interface PrefItemClickListener {
        fun onItemClick(menuItem: PrefListItem)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Fetch the item
        if (items[position].level == 1) {
            // The cast holds because onCreateViewHolder maps level 1 to QuietHourViewHolder; any
            // other holder reaching this branch would throw ClassCastException.
            val quietHourViewHolder = holder as QuietHourViewHolder
            var currentItem: PrefListItem
            currentItem = items[position]
            quietHourViewHolder.valueView.setText(currentItem.subtitle)
            quietHourViewHolder.labelView.setText(currentItem.title)
            ViewUtils.setHighlightForeground(quietHourViewHolder.itemView)
            // The click listener is set again on every bind, because a recycled row would
            // otherwise keep the listener built for the item it showed before.
            quietHourViewHolder.itemView.setOnClickListener(CancelRequestCallback(this, currentItem, 4))
        } else {
            val viewHolder =  holder as PrefListItemHolder
            viewHolder.bind(items[position])
        }
    }

    // Override onCreateViewHolder to create the layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var baseViewHolder: BaseViewHolder

        when (viewType) {
            1 -> {
                val quitHourView =
                    inflater.inflate(R.layout.pref_list_quiet_hour_cell_item, parent, false)
                baseViewHolder = QuietHourViewHolder(quitHourView)
            }

            // Level 2 builds the same layout and holder as the default branch.
            2 -> {
                val voiceSettingsView =
                    inflater.inflate(R.layout.pref_list_cell_item, parent, false)
                baseViewHolder = PrefListItemHolder(voiceSettingsView, listener)
            }

            else -> {
                val prefListItemView = inflater.inflate(R.layout.pref_list_cell_item, parent, false)
                baseViewHolder = PrefListItemHolder(prefListItemView, listener)
            }
        }
        return baseViewHolder
    }

    // Return the size arrayList
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Base holder for all rows of the adapter
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Pref list row
     */
    class PrefListItemHolder(itemView: View, @kotlin.jvm.JvmField var listener: PrefItemClickListener?) :
        BaseViewHolder(itemView) {
            
        @kotlin.jvm.JvmField
        @org.jetbrains.annotations.NotNull
        val labelView: TextView

        init {
            labelView  = itemView.findViewById<TextView>(R.id.tvLabel)
            val rightArrow = itemView.findViewById<TextView>(R.id.icRightArrow)
        }

        /**
         * Runs on each bind, so the title and click listener are reset for whichever item this
         * recycled view now shows.
         */
        fun bind(menuItem: PrefListItem) {
            ViewUtils.setHighlightForeground(itemView)
            labelView.setText(menuItem.title)
            itemView.setOnClickListener(MultiActionClickListener(this, menuItem, 5))
        }
    }

    /**
     * Quiet hour row
     */
    inner class QuietHourViewHolder(itemView: View) : BaseViewHolder(itemView) {
        
        @kotlin.jvm.JvmField
        @org.jetbrains.annotations.NotNull
        val labelView: TextView
        
        @kotlin.jvm.JvmField
        @org.jetbrains.annotations.NotNull
        val valueView: TextView
        
        init {
            // Both views are looked up once per holder; onBindViewHolder writes the item's title
            // and subtitle into them.
            labelView = itemView.findViewById<TextView>(R.id.tvLabel)
            valueView = itemView.findViewById<TextView>(R.id.tvValue)
        }
    }
}
