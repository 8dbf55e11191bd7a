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
    val bucketId: Long,
    val folderName: String,
    val mediaType: Int,
    val size: Long,
    val duration: Long = 0
)
