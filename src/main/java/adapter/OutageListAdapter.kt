/*
 * Lists the outages of one map cluster as RecyclerView rows. The constructor takes the cluster's
 * item collection directly as the backing list. Every row is inflated as an ItemViewHolder from
 * cluster_list_item, and isDetailed decides how rows are bound. A row click goes through a type-0
 * ProfileItemClickListener, which reads this adapter's listener and passes it the row's outage.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.maps.android.clustering.Cluster
import com.pelnelio.sdgeemr.R
import outage.adapter.OutageListAdapterDelegate
import outage2.OutageUtils
import app.model4.Outage
import app.util2.SessionUtils.Helpers as ResourceStrings
import java.util.ArrayList

class OutageListAdapter internal constructor(
    context: Context?,
    items: Cluster<Outage>?,
    var listener: OutageListAdapterDelegate.OnItemClickListener?,
    private var isDetailed: Boolean,
) : RecyclerView.Adapter<OutageListAdapter.BaseViewHolder>() {
    private var inflater: LayoutInflater
    private var items: ArrayList<Outage>

    init {
        inflater = LayoutInflater.from(context)
        // A null cluster throws here. The cluster's items must be an ArrayList at runtime or the
        // cast throws. The cast keeps the same collection object rather than copying it.
        this.items = items!!.items as ArrayList<Outage>
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (isDetailed) {
            val itemViewHolder = holder as ItemViewHolder
            val current = items[position]
            itemViewHolder.title!!.text = OutageUtils.getOutageLabel(current)

            // Each label is a string resource followed by ": " and the outage field.
            itemViewHolder.detail!!.text =
                ResourceStrings.getStringRes(R.string.ML_CIRCUIT) + ": " + current.circuit
            itemViewHolder.communities!!.text =
                ResourceStrings.getStringRes(R.string.ML_COMMUNITIES) + ": " + current.communityAffected
            itemViewHolder.communitiesValue!!.text = current.communityAffected
            // The communities value is filled in but hidden, so the text shows only through the
            // communities line above.
            itemViewHolder.communitiesValue!!.visibility = View.GONE
            itemViewHolder.icon!!.setImageResource(OutageUtils.getPinResource(current))
            // A new listener is attached on every bind, so a recycled row reports the outage it
            // currently shows.
            itemViewHolder.container!!.setOnClickListener(
                ProfileItemClickListener(
                    this,
                    current,
                    0
                )
            )
        } else {
            // binding a placeholder row always fails
            val placeholderViewHolder = holder as PlaceholderViewHolder
            val current = items[position]
            throw NullPointerException()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {

        // The same layout and holder type are used whatever viewType is passed in.
        val view = inflater.inflate(R.layout.cluster_list_item, viewGroup, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The view must be non-null; the !! throws NullPointerException for null.
     */
    open class BaseViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {}

    inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var title: TextView?
        var icon: ImageView?
        var container: LinearLayout?
        var communities: TextView?
        var communitiesValue: TextView?
        var detail: TextView?

        init {
            // The child views are looked up once per holder and reused on every rebind.
            title = itemView.findViewById(R.id.txtOutageTitle)
            icon = itemView.findViewById(R.id.imgPinIcon)
            container = itemView.findViewById(R.id.llMainLayout)
            detail = itemView.findViewById(R.id.txtOutageDetail)
            communitiesValue = itemView.findViewById(R.id.txtCommunitiesValue)
            communities = itemView.findViewById(R.id.txtCommunities)
        }
    }

    inner class PlaceholderViewHolder protected constructor() : BaseViewHolder(null) {}
}
