/*
 * Holds a bucket's id and name, plus a mutable list of items filled in after creation.
 */
package app.media

/**
 * An album of the media picker: the items that share one MediaStore bucket.
 */
class MediaFolder(val bucketId: Long, val name: String) {
    val items = ArrayList<MediaItem>()
}
