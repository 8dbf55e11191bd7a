package app.media

/**
 * What the media picker screens show: the load status and the media found so far.
 */
data class MediaPickerState(val status: LoadStatus, val media: List<MediaItem>)
