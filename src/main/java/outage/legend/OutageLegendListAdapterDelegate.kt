/*
 * Shows outage legend entries in a RecyclerView through an adapter delegate. It claims list
 * positions that hold ModuleData and inflates each cell with a module of its own. On bind it fills
 * that module's view references and styles the cell by the legend's type: type 1 shows a pin
 * image, type 3 a pointer icon, and type 2 an expandable disclaimer. The disclaimer's arrow flips
 * the item's isExpanded flag and reports the new state to the ToggleListener.
 */
package outage.legend

import android.graphics.Color
import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.util2.ResizableTextLayoutListener
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R

internal class OutageLegendListAdapterDelegate(private val listener: ToggleListener) :
    AdapterDelegate<Any>() {
    /**
     * A module created lazily; each view holder this delegate makes gets a module of its own.
     */
    private val moduleLazy: Lazy<MyAdapterDelegateModule> = lazy { MyAdapterDelegateModule() }

    /**
     * The items must be a List with position in range, or the cast or index throws.
     */
    override fun isForViewType(items: Any, position: Int): Boolean {
        items as List<*>
        return items[position] is MyAdapterDelegateModule.ModuleData
    }

    /**
     * The views are looked up again on every bind and stored in this holder's own module.
     * Every view used below must exist in the cell layout, or the non-null assertions throw.
     */
    override fun onBindViewHolder(items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        items as List<*>
        holder as ViewHolder
        // This cast holds because isForViewType accepts a position only when it holds ModuleData.
        val moduleData = items[position] as MyAdapterDelegateModule.ModuleData
        val legend = moduleData.data
        holder.module.apply {
            icon = holder.itemView.findViewById(R.id.icon)
            title = holder.itemView.findViewById(R.id.title_tv)
            details = holder.itemView.findViewById(R.id.details_tv)
            disclaimerLayout = holder.itemView.findViewById(R.id.rlDisclaimerMessageLayout)
            upDownIcon = holder.itemView.findViewById(R.id.tvUpDownIcon)
            detailsCollapse = holder.itemView.findViewById(R.id.details_tvCollapse)
            detailsExpand = holder.itemView.findViewById(R.id.details_tvExpand)
            val detailsLayout: LinearLayout? = holder.itemView.findViewById(R.id.item_detail_ll)
            pinIcon = holder.itemView.findViewById(R.id.imgPinIcon)
        }.apply {
            // Color.parseColor throws IllegalArgumentException when legend.color is not a
            // parseable color string such as "#RRGGBB".
            icon!!.setTextColor(Color.parseColor(legend.color))
            title!!.text = legend.title
            details!!.text = legend.details
        }.apply {
            // Any other type value changes no visibility, so a reused holder keeps whatever state
            // its previous binding left.
            if (legend.type == 1) {
                pinIcon!!.visibility = View.VISIBLE
                icon!!.visibility = View.GONE
                disclaimerLayout!!.visibility = View.GONE
                details!!.visibility = View.VISIBLE
                upDownIcon!!.visibility = View.GONE
                pinIcon!!.setImageResource(legend.iconRes)
            } else if (legend.type == 3) {
                pinIcon!!.visibility = View.GONE
                icon!!.visibility = View.VISIBLE
                disclaimerLayout!!.visibility = View.GONE
                details!!.visibility = View.VISIBLE
                upDownIcon!!.visibility = View.GONE
                icon!!.text =
                    SessionUtils.getStringResource(R.string.sdge_icon_pointer)
            } else if (legend.type == 2) {
                pinIcon!!.visibility = View.GONE
                icon!!.visibility = View.VISIBLE
                disclaimerLayout!!.visibility = View.VISIBLE
                details!!.visibility = View.GONE
                detailsCollapse!!.text = legend.details
                detailsExpand!!.text = legend.details
                icon!!.text =
                    SessionUtils.getStringResource(R.string.sdge_icon_info_outlined)
                // show the toggle icon only when the collapsed text needs it
                val collapseView = detailsCollapse!!
                // For type 2, legend.details must be non-null or this !! throws.
                val collapseText = legend.details!!
                val visibilityListener = ToggleVisibilityListener(this)
                collapseView.text = collapseText
                // ResizableTextLayoutListener, attached as a global layout listener, hands a
                // Boolean to ToggleVisibilityListener, which shows upDownIcon on true and hides it
                // on false.
                collapseView.viewTreeObserver.addOnGlobalLayoutListener(
                    ResizableTextLayoutListener(collapseView, visibilityListener)
                )
                val res: Int
                // isExpanded decides which copy of the text and which arrow glyph appear; for
                // example, false shows the collapsed copy with the down icon.
                if (legend.isExpanded) {
                    detailsCollapse!!.visibility = View.GONE
                    detailsExpand!!.visibility = View.VISIBLE
                    res = R.string.sdge_arrow_up
                } else {
                    detailsCollapse!!.visibility = View.VISIBLE
                    detailsExpand!!.visibility = View.GONE
                    res = R.string.sdge_icon_down
                }
                upDownIcon!!.text = SessionUtils.getStringResource(res)
                // The click only flips the item's flag and notifies the listener, and nothing in
                // this handler updates the views.
                upDownIcon!!.setOnClickListener {
                    legend.isExpanded = !legend.isExpanded
                    listener.onToggle(legend.isExpanded)
                }
            }

        }
    }

    /**
     * A fresh module per holder keeps the view references stored at bind time from being shared
     * between rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.outage_legends_list_cell_item, parent, false),
            MyAdapterDelegateModule()
        )
    }

    /**
     * Holds one cell's view references, which stay null until the first bind fills them.
     */
    internal class MyAdapterDelegateModule : ViewModule() {
        var icon: TextView? = null
        var title: TextView? = null
        var details: TextView? = null
        var disclaimerLayout: RelativeLayout? = null
        var upDownIcon: TextView? = null
        var detailsCollapse: TextView? = null
        var detailsExpand: TextView? = null

        /**
         * Wraps a LegendItem so that isForViewType can tell which entries this delegate handles.
         */
        data class ModuleData constructor(var data: LegendItem) : DelegateItem
        var pinIcon: ImageView? = null
    }

    class ViewHolder constructor(
        itemView: View,
        val module: MyAdapterDelegateModule
    ) :
        BaseViewHolder(itemView)

    /**
     * Receives the new expanded state after a type-2 arrow click.
     */
    interface ToggleListener {
        fun onToggle(expanded: Boolean)
    }
}
