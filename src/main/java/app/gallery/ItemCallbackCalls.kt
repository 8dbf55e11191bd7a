package app.gallery

import analytics.callbacks.ItemCallback
import app.media.MediaItem

/** A grid tap reported to the picker: the tapped item (the position is not part of the report). */
operator fun ItemCallback.invoke(item: MediaItem, @Suppress("UNUSED_PARAMETER") position: Int) = onItem(item)

/** The picks so far, after one was added or removed. */
fun ItemCallback.onSelectionChanged(items: ArrayList<MediaItem>) = onItems(items)

/** The one item picked in single-pick mode. */
fun ItemCallback.onSingleImageSelected(item: MediaItem) = onItem(item)
