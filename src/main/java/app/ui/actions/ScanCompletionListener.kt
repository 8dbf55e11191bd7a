/*
 * Receives the media scanner's result for a capture started by CaptureIntentBuilder and turns it
 * into one MediaItem for the callback, or an error when the scanner gives no path. When
 * usesMediaStore is set, the id comes from querying the builder's pendingUri; the content URI and
 * display name are derived from that id and the scanned path. Afterwards the scanned URI's
 * permissions are revoked and the builder's pending state is cleared, whether or not the result
 * was a success.
 */
package app.ui.actions

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import app.media.MediaItem
import app.media.MediaPickerConfig
import java.io.File

class ScanCompletionListener(
    private val usesMediaStore: Boolean,
    private val owner: CaptureIntentBuilder,
    private val context: Context,
    private val config: MediaPickerConfig,
    private val callback: ScanCallback
) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, scannedUri: Uri?) {
        path?.let {
            val mediaId = if (usesMediaStore) {
                val uri = owner.pendingUri
                var itemId: Long? = null
                if (uri != null) {
                    var cursor: Cursor? = null
                    try {
                        cursor = context.contentResolver.query(uri, arrayOf("_id"), null, null, null)?.apply {
                            moveToFirst()
                        }
                        // An empty cursor leaves moveToFirst false, so getLong throws and the
                        // exception is caught; that case, a null cursor, or any other query
                        // failure ends as id 0.
                        itemId = cursor?.getLong(cursor.getColumnIndex("_id"))
                    } catch (exception: Exception) {
                        itemId = null
                    } finally {
                        cursor?.close()
                    }
                }
                itemId ?: 0L
            } else {
                0L
            }
            // The content URI is built under images for a photo capture (mediaType 1), else under
            // videos.
            val contentUri = ContentUris.withAppendedId(if (config.mediaType == 1) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId)
            // Drops everything up to the last separator, e.g. "a/b/c.jpg" becomes "c.jpg", the file
            // name.
            val displayName = if (it.contains(File.separator)) {
                it.substring(it.lastIndexOf(File.separator) + 1)
            } else {
                it
            }
            callback.onSuccess(arrayListOf(MediaItem(mediaId, displayName, contentUri, it)))
        } ?: callback.onError()
        // Skipped if the scanner passes a null URI.
        scannedUri?.let { context.revokeUriPermission(it, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        // Clearing both fields means a later scanSavedFile call without a newly built intent
        // reports an error.
        owner.pendingPath = null
        owner.pendingUri = null
    }
}
