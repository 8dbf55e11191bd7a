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
import com.pelnelio.sdgeemr.R

/**
 * This ReviewItemSectionHeaderAdapterDelegate is an AdapterDelegate that renders review item section headers
 * to the application UI.
 * This class holds a moduleProvider which provides the MyAdapterDelegateModule to the SectionHeaderViewHolder when
 * asked to do so.
 */

internal class ReviewItemSectionHeaderAdapterDelegate : AdapterDelegate<List<Any>>() {
    /**
     * One lazily made module is handed to every header holder; it carries no view state, only the
     * nested data type.
     */
    private val moduleProvider = lazy { MyAdapterDelegateModule() }
    /**
     * The holder keeps only the shared module alongside its item view.
     */
    class SectionHeaderViewHolder(view: View, val module: MyAdapterDelegateModule) : BaseViewHolder(view)

    /* Provides ReviewItem module's composition when needed. */
     class MyAdapterDelegateModule : ViewModule() {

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
        // Both casts depend on isForViewType having matched ModuleData at this position, otherwise
        // the cast throws.
        with(items[position] as MyAdapterDelegateModule.ModuleData) {
            with(holder as SectionHeaderViewHolder) {
                module.apply {
                    // The header view is looked up on each bind; if the layout lacks the id, the
                    // title is skipped quietly.
                    itemView.findViewById<TextView?>(R.id.txtHeaderTitle)?.text = reviewItem.title
                }
            }
        }
    }

    /* Methods to support the createModule and binding of the module's UI elements. */
    override fun onCreateViewHolder(parent: ViewGroup)
            = SectionHeaderViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.review_item_section_header_layout, parent, false
        ), moduleProvider.value
    )
}
