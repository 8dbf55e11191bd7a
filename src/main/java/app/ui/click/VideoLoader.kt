/*
 * Reads videos from the MediaStore external collection, newest first, and turns each row whose
 * file exists on disk into a MediaItem of media type 2. LoadVideosTask does this work as a
 * Runnable and reports either the full list or an error through a ListCallback. The executor holds
 * a single worker thread, so tasks run on it one after another.
 */
package app.ui.click

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import analytics.callbacks.ListCallback
import app.media.MediaItem
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class VideoLoader(val context: Context) {

    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val pendingTasks = ArrayList<Future<*>>()

    /**
     * Columns read for each row; DATA supplies the file path used for the existence check below.
     */
    val projection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.BUCKET_ID,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DURATION
    )

    inner class LoadVideosTask(val callback: ListCallback) : Runnable {
        override fun run() {
            // With null selection arguments, every video row is returned, sorted by DATE_ADDED
            // descending.
            val cursor: Cursor? = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Video.Media.DATE_ADDED + " DESC"
            )

            // A null cursor from the resolver is reported as an error, and no success callback
            // follows.
            if (cursor == null) {
                callback.onError(NullPointerException())
                return
            }

            // Column indexes are resolved once, before the loop, rather than for every row.
            val idCol = cursor.getColumnIndex(MediaStore.Video.Media._ID)
            val nameCol = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
            val dataCol = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
            val bucketIdCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)
            val bucketNameCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
            val sizeCol = cursor.getColumnIndex(MediaStore.Video.Media.SIZE)
            val durationCol = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)

            val result = ArrayList<MediaItem>()

            if (cursor.moveToFirst()) {
                do {
                    // Checked before each row, so an interrupt of the worker thread stops the
                    // scan, closes the cursor and reports an error instead of a partial list.
                    // Thread.interrupted also clears the flag.
                    if (Thread.interrupted()) {
                        cursor.close()
                        callback.onError(NullPointerException())
                        return
                    }

                    val id = cursor.getLong(idCol)
                    val name = cursor.getString(nameCol)
                    val path = cursor.getString(dataCol)
                    val bucketId = cursor.getLong(bucketIdCol)
                    val bucketName = cursor.getString(bucketNameCol)
                    val size = cursor.getLong(sizeCol)
                    val duration = cursor.getLong(durationCol)

                    // A File is built only for a non-empty path; any exception during construction
                    // leaves file null, and the row is skipped.
                    var file: File? = null
                    if (!path.isNullOrEmpty()) {
                        try {
                            file = File(path)
                        } catch (_: Exception) {
                        }
                    }

                    // Rows missing a name, path or folder name, or whose file no longer exists,
                    // are dropped without any error.
                    if (file != null && file.exists() && name != null && path != null && bucketName != null) {
                        // The content URI is built from the row id; for example, id 42 gives the
                        // external video URI with 42 appended as its last segment.
                        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                        result.add(
                            MediaItem(
                                id = id,
                                name = name,
                                uri = uri,
                                path = path,
                                bucketId = bucketId,
                                folderName = bucketName,
                                mediaType = 2,
                                size = size,
                                duration = duration
                            )
                        )
                    }
                } while (cursor.moveToNext())
            }

            cursor.close()
            callback.onSuccess(result)
            // Clears any interrupt that arrived after the last per-row check, so the worker thread
            // starts its next task uninterrupted.
            Thread.interrupted()
        }
    }
}
