/*
 * Adapter for a media picker grid. items is the list shown, and mediaList holds the picked media
 * in pick order; the two are matched by path. A full bind draws the thumbnail, GIF badge, duration
 * and selection state. A payload bind changes only the selection views, without reloading the
 * image. Clicks go to SelectionClickListener, which gets this adapter and reads back through
 * config, selected, media and callback. Whether the numbered badge or the tick icon is used is
 * fixed per view holder when it is created.
 */
package app.gallery

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.callbacks.ItemCallback
import app.location.SettingsCache
import androidx.core.content.ContextCompat
import com.pelnelio.sdgeemr.R
import app.media.MediaItem
import app.media.MediaPickerConfig
import java.util.concurrent.TimeUnit
import text.StringUtils

internal class MediaAdapter(
    context: Context,
    private val settings: MediaPickerConfig,
    private val selectionCallback: ItemCallback
) : InflaterAdapter<MediaAdapter.MediaViewHolder>(context) {

    /**
     * SettingsCache serves here as the thumbnail loader through loadImage.
     */
    private val imageLoader = SettingsCache()
    /**
     * Picks in pick order; an item's position here plus one is the number drawn on it.
     */
    private val mediaList = ArrayList<MediaItem>()
    val items = ArrayList<MediaItem>()

    // The picker's settings, the picks in order, the shown media and the pick listener, under the
    // names the grid's click handler uses.
    val config: MediaPickerConfig
        get() = settings
    val selected: ArrayList<MediaItem>
        get() = mediaList
    val media: ArrayList<MediaItem>
        get() = items
    val callback: ItemCallback
        get() = selectionCallback

    /**
     * A selected view gets a translucent black foreground; passing null clears it, so reused rows
     * lose any earlier overlay.
     */
    private fun setSelectedOverlay(view: View, selected: Boolean) {
        val color = if (selected) ColorDrawable(
            ContextCompat.getColor(
                context,
                R.color.imagepicker_black_alpha_30
            )
        ) else null
        view.foreground = color
    }


    override fun onBindViewHolder(viewHolder: MediaViewHolder, i: Int) {
        val mediaItem = items[i]
        // This is -1 when the item has not been picked.
        val index = mediaList.indexOfFirst { it.path == mediaItem.path }
        // Picks show only while the picker is in selection mode.
        val selected = settings.selectionMode && index != -1
        imageLoader.loadImage(mediaItem.uri, viewHolder.thumbnail)
        setSelectedOverlay(viewHolder.thumbnail, selected)
        // Takes the text after the last dot; a path with no dot gives lastIndexOf -1, so the whole
        // path is compared. For example, "clip.GIF" yields "GIF", which matches
        // case-insensitively.
        val type = mediaItem.path.substring(
            mediaItem.path.lastIndexOf(".") + 1,
            mediaItem.path.length
        ) as String?
        val isGif = StringUtils.equalsIgnoreCase(type, "gif", true)
        viewHolder.gifIndicator.visibility = if (isGif) View.VISIBLE else View.GONE
        viewHolder.selectedIcon.visibility =
            if (selected && !settings.showNumbers) View.VISIBLE else View.GONE
        viewHolder.selectedNumber.visibility =
            if (selected && settings.showNumbers) View.VISIBLE else View.GONE
        // Duration shows only for type 2, but the text is set for every item.
        viewHolder.duration.visibility = if(mediaItem.type==2) View.VISIBLE else View.GONE
        viewHolder.duration.text = getDuration(mediaItem.duration)
        if (viewHolder.selectedNumber.visibility == View.VISIBLE) {
            // Example: the third pick has index 2 and shows "3".
            viewHolder.selectedNumber.text = (index + 1).toString()
        }
        // A new listener is made on every bind, carrying this position and code 0.
        viewHolder.itemView.setOnClickListener(SelectionClickListener(this, mediaItem, i, 0))
    }
    /**
     * Example: 3,725,000 ms gives 1 hour, then 125,000 ms left is 2 minutes, then 5,000 ms is 5
     * seconds, so "1:02:05"; 65,000 ms gives "01:05". Hours appear only when non-zero and are not
     * zero-padded.
     */
    private fun getDuration(durationInMs: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(durationInMs)
        val minutesInMs =
            durationInMs - TimeUnit.HOURS.toMillis(hours)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(minutesInMs)
        val secondsInMs =
            minutesInMs - TimeUnit.MINUTES.toMillis(minutes)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(secondsInMs)
        val builder = StringBuilder()
        if (hours > 0) {
            builder.append(hours).append(":")
        }
        if (minutes < 10)
            builder.append('0')
        builder.append(minutes)
        builder.append(":")
        if (seconds < 10)
            builder.append('0')
        builder.append(seconds)
        return builder.toString()
    }
    /**
     * An empty payload list means a full rebind. SelectionPayload is checked before
     * RefreshPayload, so it wins when both are present. Any other payload also falls back to a
     * full rebind.
     */
    override fun onBindViewHolder(viewHolder: MediaViewHolder, i: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, i); return
        }

        when {
            payloads.any { it is SelectionPayload } -> {

                if (settings.showNumbers) {
                    val mediaItem = items[i]
                    val index = mediaList.indexOfFirst { it.path == mediaItem.path }
                    // The number is recomputed from the item's current place in mediaList, so it
                    // follows the pick order at the time of the update.
                    viewHolder.selectedNumber.text = (index + 1).toString()
                    viewHolder.selectedNumber.visibility = View.VISIBLE
                    viewHolder.selectedIcon.visibility = View.GONE
                } else {
                    viewHolder.selectedIcon.visibility = View.VISIBLE
                    viewHolder.selectedNumber.visibility = View.GONE
                }
                setSelectedOverlay(viewHolder.thumbnail, true)
            }
            payloads.any { it is RefreshPayload } -> {
                if (settings.showNumbers) {
                    // Hides only the badge that the current mode shows, matching the one the
                    // selection branch made visible.
                    viewHolder.selectedNumber.visibility = View.GONE
                } else {
                    viewHolder.selectedIcon.visibility = View.GONE
                }
                setSelectedOverlay(viewHolder.thumbnail, false)
            }
            else -> onBindViewHolder(viewHolder, i)
        }

    }

    /**
     * A marker payload: only its type is checked, with an is test, in the payload bind.
     */
    class SelectionPayload

    /**
     * A marker payload that clears the selection views without a full rebind.
     */
    class RefreshPayload

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view = inflater.inflate(R.layout.item_image, parent, false)
        // Color.parseColor throws IllegalArgumentException if indicatorColor is not a colour
        // string it accepts.
        return MediaViewHolder(
            view,
            settings.showNumbers,
            Color.parseColor(settings.indicatorColor)
        )
    }

    override fun getItemCount(): Int = items.size

    class MediaViewHolder(view: View, showNumbers: Boolean, color: Int) :
        RecyclerView.ViewHolder(view) {

        val thumbnail: ImageView = view.findViewById(R.id.image_thumbnail)
        val selectedIcon: ImageView = view.findViewById(R.id.image_selected_icon)
        val selectedNumber: TextView = view.findViewById(R.id.text_selected_number)
        val gifIndicator: View = view.findViewById(R.id.gif_indicator)
        val duration: TextView = view.findViewById(R.id.duration)

        /**
         * Only the badge used in this mode is tinted. mutate keeps the tint from reaching other
         * views whose drawables come from the same resource. The background must be a
         * GradientDrawable, or the cast throws.
         */
        init {
            (if (showNumbers) selectedNumber.background else selectedIcon.background)
                .mutate()
                .let { it as GradientDrawable }
                .setColor(color)
        }
    }
}
