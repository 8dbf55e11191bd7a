/*
 * Loads every image in the media store, newest first, on a background task and reports the result
 * through a callback. MediaQueryTask reads one row per image. It drops rows whose file path is
 * empty, whose file no longer exists on disk, or whose name or folder name is null, and turns each
 * remaining row into a MediaItem with a content Uri. The scan stops early if its thread is
 * interrupted. Whether the scan ends in success or error, the callback runs on the thread that ran
 * the task.
 */
package app.ui.click

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import analytics.callbacks.ListCallback
import app.media.MediaItem
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class MediaFolderScanner(private val context: Context) {

    // Columns read from the media store.
    private val projection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.SIZE
    )

    /**
     * A single thread runs submitted tasks one at a time, in submission order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private val pendingTasks: ArrayList<Future<*>> = ArrayList()


    /**
     * Inner so it can use the outer context and projection; each run makes one fresh query.
     */
    inner class MediaQueryTask(private val callback: ListCallback) : Runnable {
        override fun run() {

            // Rows come sorted by DATE_ADDED descending, so the list order puts the most recently
            // added image first.
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                "${MediaStore.Images.Media.DATE_ADDED} DESC"
            )

            // A null cursor is reported as an error, with no list delivered.
            if (cursor == null) {
                callback.onError(NullPointerException())
                return
            }

            // find column index for each required data
            val idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID)
            val nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
            val dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            val bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)
            val bucketDisplayNameColumn =
                cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)

            val data = ArrayList<MediaItem>()

            // When the query matches no rows, moveToFirst is false and onSuccess receives an empty
            // list.
            if (cursor.moveToFirst()) {
                do {
                    // Check thread interruption first before attempting to add data
                    if (Thread.interrupted()) {
                        callback.onError(NullPointerException())
                        return
                    }

                    val id = cursor.getLong(idColumn)
                    val displayName = cursor.getString(nameColumn)
                    val filePath = cursor.getString(dataColumn)
                    val bucketId = cursor.getLong(bucketIdColumn)
                    val bucketDisplayName = cursor.getString(bucketDisplayNameColumn)
                    val size = cursor.getLong(sizeColumn)

                    var file: File? = null
                    if (!filePath.isNullOrEmpty()) {
                        try {
                            file = File(filePath)
                        } catch (_: Exception) {
                            // skip
                        }
                    }

                    // Inside a do-while, continue jumps to the moveToNext condition, so a skipped
                    // row still advances the cursor instead of looping forever.
                    if (file == null || !file.exists() || displayName == null || filePath == null || bucketDisplayName == null) {
                        continue
                    }

                    // The Uri is the images collection Uri with the row id appended; for example,
                    // id 42 gives that collection Uri followed by /42.
                    val uri: Uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                    val mediaItem = MediaItem(
                        id,
                        displayName,
                        uri,
                        filePath,
                        bucketId,
                        bucketDisplayName,
                        1,
                        size
                    )

                    data.add(mediaItem)

                } while (cursor.moveToNext())
            }

            cursor.close()
            // Delivered after the cursor is closed, with items in cursor order minus any rows that
            // were skipped.
            callback.onSuccess(data)

            // Clears any interrupt that arrived after the last row check, so that flag is not
            // carried over to the thread's next task.
            Thread.interrupted()
        }
    }
}
