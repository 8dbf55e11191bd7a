package review.adapter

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

/**
 * This ReviewItemAdapterDelegate is an AdapterDelegate that renders ReviewItems to the application UI.
 * This class holds a moduleProvider which provides the MyAdapterDelegateModule to the ReviewItemViewHolder when
 * asked to do so.
 */

internal class ReviewItemAdapterDelegate(newLayout : Boolean = true) : AdapterDelegate<List<Any>>() {
    /**
     * The module is created on first use and then shared by every view holder this delegate
     * creates, so all rows point at one instance.
     */
    private val moduleProvider = lazy { MyAdapterDelegateModule(newLayout) }
    /**
     * The holder keeps the shared module, not views of its own; each bind overwrites the module's
     * view fields.
     */
    class ReviewItemViewHolder(view: View, val module: MyAdapterDelegateModule) : BaseViewHolder(view)

    /* Provides ReviewItem module's composition when needed. */
    class MyAdapterDelegateModule(var newLayout: Boolean) : ViewModule() {
        /**
         * These fields hold only the views of the row bound most recently, because one module
         * serves all rows.
         */
        var rootView: View? = null
        var titleView: TextView? = null
        var subtitleView: TextView? = null
        var iconView: IconTextView? = null

        /* Required data class to satisfy bind method. */
        data class ModuleData(
            val reviewItem: ReviewItem
        ) : DelegateItem
    }

    /* Check to see whether the delegate is the required one handle the provided module. */
    override fun isForViewType(items: List<Any>, position: Int): Boolean =
        items[position] is MyAdapterDelegateModule.ModuleData

    /* Methods required the adapter to createModule and bind data to the individual delegates. */
    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // The casts assume isForViewType matched this position; any other item type or holder type
        // fails here.
        with(items[position] as MyAdapterDelegateModule.ModuleData) {
            with(holder as ReviewItemViewHolder) {
                module.apply {
                    rootView = itemView
                    // Views are looked up again on every bind, since the shared module cannot keep
                    // one row's views between binds.
                    titleView = itemView.findViewById(R.id.lblTitle)
                    subtitleView = rootView?.findViewById(R.id.tvSubTitle)
                    iconView = rootView?.findViewById(R.id.icon)

                    // A missing view id leaves its field null, and the safe calls then skip that
                    // text without failing.
                    titleView?.text = reviewItem.title
                    subtitleView?.text = reviewItem.subTitle
                    iconView?.setText(reviewItem.icon)
                }
            }
        }
    }

    /* Methods to support the createModule and binding of the module's UI elements. */
    override fun onCreateViewHolder(parent: ViewGroup)
    = ReviewItemViewHolder(
        LayoutInflater.from(parent.context).inflate(
            if (moduleProvider.value.newLayout) R.layout.review_item_view_new else R.layout.review_item_view, parent, false
        ), moduleProvider.value
    )
}
