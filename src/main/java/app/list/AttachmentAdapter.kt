/*
 * Shows a list of SampleMedia attachments, one attachment_cell row each, and reports taps to an
 * AttachmentListener. Each bind sets two click listeners on the row, one on the whole row and one
 * on the action icon. Detaching a row from the window clears both listeners. Attaching a row binds
 * it again, so a row that comes back on screen gets listeners for the item now at its position.
 */
package app.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import attachment.AttachmentListener
import app.holder.AttachmentViewHolder
import adapter.EditClickListener
import adapter.ProfileItemClickListener
import app.sample.SampleMedia
import app.util2.hide
import app.util2.setHighlightForeground
import app.util2.show
import com.pelnelio.sdgeemr.R

/**
 * attachments is read by index on each bind, and its size is the item count, so changes to it need
 * a notify call before the list shows them. removable decides whether each row shows its action
 * icon.
 */
class AttachmentAdapter(
    val attachments: ArrayList<SampleMedia>,
    private var listener: AttachmentListener?,
    private var removable: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.attachment_cell, parent, false)
        return AttachmentViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever makes AttachmentViewHolder.
        val vh = holder as AttachmentViewHolder
        val media = attachments[position]
        if(removable){
            vh.actionIcon?.setOnClickListener(ProfileItemClickListener(listener, media, 2))
            vh.actionIcon?.show()
        }
        else{
            vh.actionIcon?.hide()
        }
        vh.itemView.setHighlightForeground()
        vh.itemView.setOnClickListener(EditClickListener(listener, media, 4))
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val vh = holder as AttachmentViewHolder
        super.onViewDetachedFromWindow(vh)
        // Clearing both listeners drops the row's references to listener and to the media item
        // while the row is off screen.
        vh.actionIcon?.setOnClickListener(null)
        vh.itemView.setOnClickListener(null)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Binds again to restore the listeners dropped when the view left the window.
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) onBindViewHolder(holder, position)
    }

    override fun getItemCount() = attachments.size
}
