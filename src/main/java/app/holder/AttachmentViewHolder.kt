/*
 * Holds one attachment row's view and looks up its remove icon once, when the holder is created.
 */
package app.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R

/**
 * Row of an attachment list: the item view, and the icon that removes the attachment.
 */
class AttachmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * This is null when the row layout has no R.id.actionIcon.
     */
    val actionIcon: View? = view.findViewById(R.id.actionIcon)
}
