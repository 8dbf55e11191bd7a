/*
 * Shows media folders in a RecyclerView, one row per entry in folders, each with a thumbnail from
 * the folder's first item, its name and its item count. Rows are inflated from item_folder through
 * the inherited inflater. A tap on a row hands the folder to presenter.onEvent by way of a kind-0
 * TaggedClickListener.
 */
package app.gallery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.location.SettingsCache
import analytics.callbacks.EventCallback
import com.pelnelio.sdgeemr.R

import app.media.MediaFolder

class FolderAdapter(
    context: Context,
    val presenter: EventCallback
) : InflaterAdapter<FolderAdapter.FolderViewHolder>(context) {

    val imageLoader = SettingsCache()
    /**
     * The caller fills this list. getItemCount reads its size, so the adapter must be notified
     * after the list changes.
     */
    val folders: MutableList<MediaFolder> = ArrayList()

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val folder = folders[position]
        val size = folder.items.size
        // Each bound folder must hold at least one item, because the first item's uri is the
        // thumbnail source.
        imageLoader.loadImage(folder.items[0].uri, holder.thumbnail)
        holder.folderName.text = folder.name
        // The count is shown as a plain decimal; for example, a folder of 12 items reads "12".
        holder.photoCount.text = "" + size
        holder.itemView.setOnClickListener(TaggedClickListener(this, folder, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val view = inflater.inflate(R.layout.item_folder, parent, false)
        return FolderViewHolder(view)
    }

    override fun getItemCount(): Int = folders.size

    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.image_folder_thumbnail)
        val folderName: TextView = itemView.findViewById(R.id.text_folder_name)
        val photoCount: TextView = itemView.findViewById(R.id.text_photo_count)
    }
}
