package app.gallery

import analytics.callbacks.ItemCallback
import app.media.MediaItem

/** The picks so far, after one was added or removed. */
fun ItemCallback.onSelectionChanged(items: ArrayList<MediaItem>) = onItems(items)

/** The one item picked in single-pick mode. */
fun ItemCallback.onSingleImageSelected(item: MediaItem) = onItem(item)
