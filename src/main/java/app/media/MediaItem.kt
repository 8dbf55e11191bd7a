package app.media

import android.net.Uri

/**
 * One image (mediaType 1) or video (mediaType 2) row read from the MediaStore; bucketId and
 * folderName are the album it lies in.
 */
data class MediaItem(
    val id: Long,
    val name: String,
    val uri: Uri,
    val path: String,
    val bucketId: Long = 0,
    val folderName: String = "",
    val mediaType: Int = 1,
    val size: Long = 0,
    val duration: Long = 0
) {
    /** The media type (1 image, 2 video) under the name the grid reads. */
    val type: Int
        get() = mediaType
}
