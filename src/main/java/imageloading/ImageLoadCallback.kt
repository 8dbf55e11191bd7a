/*
 * A single-method callback fired when an image request ends, whatever the outcome.
 */
package imageloading

/**
 * Told when an image request finishes: success is false when the image could not be loaded.
 */
fun interface ImageLoadCallback {
    fun onLoadFinished(success: Boolean)
}
