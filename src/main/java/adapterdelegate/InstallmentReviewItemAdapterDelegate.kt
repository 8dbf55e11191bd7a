/*
 * Renders list entries that wrap a ReviewItem as the installment review row, showing its title,
 * subtitle and icon text. The adapter calls isForViewType to match ModuleData entries, then
 * onCreateViewHolder to inflate the row, then onBindViewHolder to fill it. A single lazily created
 * MyAdapterDelegateModule is handed to every ViewHolder this delegate creates. Its view fields are
 * therefore shared across rows and rewritten on each bind.
 */
package adapterdelegate

import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.review.ReviewItem
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.sdgeemr.R

class InstallmentReviewItemAdapterDelegate : AdapterDelegate<Any>() {
    /**
     * Built on the first onCreateViewHolder call. The same instance goes to every holder, so it
     * carries no per-row state.
     */
    private val module by lazy { MyAdapterDelegateModule() }
    override fun isForViewType(items: Any, position: Int): Boolean {
        // items must be a List or the cast throws ClassCastException, and position must lie within
        // its bounds.
        return (items as List<*>
                ).get(position) is MyAdapterDelegateModule.ModuleData
    }

    override fun onBindViewHolder(items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any?>) {
        val list = items as List<*>
        val viewHolder = holder as ViewHolder
        val moduleData = list[position] as MyAdapterDelegateModule.ModuleData

        // The module is shared and may still point at another row's views, so its references are
        // re-pointed at this holder's itemView before any text is set.
        val _module = viewHolder.module
        _module.rootView = viewHolder.itemView
        _module.titleView = _module.rootView?.findViewById(R.id.lblTitle)
        _module.subTitleView = _module.rootView?.findViewById(R.id.tvSubTitle)
        _module.iconView = _module.rootView?.findViewById(R.id.icon)

        _module.titleView?.text = moduleData.reviewItem.title
        _module.subTitleView?.text = moduleData.reviewItem.subTitle
        _module.iconView?.text = moduleData.reviewItem.icon
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.installment_review_item_view,
                parent,
                false
            ),
            module
        )
    }

     class ViewHolder(itemView: View, val module: MyAdapterDelegateModule)
        : BaseViewHolder(itemView)

    class MyAdapterDelegateModule() : ViewModule() {
        var rootView: View? = null
        var titleView: TextView? = null
        var subTitleView: TextView? = null
        var iconView: IconTextView? = null

        /**
         * Marks a ReviewItem as this delegate's row type. isForViewType matches on this wrapper
         * class, not on the wrapped item.
         */
        data class ModuleData(
            val reviewItem: ReviewItem
        ) :DelegateItem
    }


}
