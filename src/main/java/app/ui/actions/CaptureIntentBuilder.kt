/*
 * Builds a camera or video-recording intent whose output location is prepared in advance, then has
 * the saved file scanned so it can be reported back. createCaptureIntent picks the target. On
 * Android Q and later it inserts a MediaStore row; on older versions it creates a file under a
 * public external directory and wraps it in a FileProvider URI. The chosen URI and a path are kept
 * in pendingUri and pendingPath, which scanSavedFile and ScanCompletionListener read later and the
 * listener clears, so the intent must be built before a scan is requested.
 */
package app.ui.actions

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.common.MapUtils
import app.logging.AppLogger
import app.media.MediaPickerConfig
import app.misc.FileNameFactory
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class CaptureIntentBuilder : CaptureIntentHandler, Serializable {
    var pendingUri: Uri? = null
    /**
     * Holds an absolute file path before Q. On Q and later it holds the path part of the inserted
     * content URI, e.g. /external/images/media/42 for an image row, and that is what the scanner
     * is given. It is left unchanged when the pre-Q FileProvider call throws.
     */
    var pendingPath: String? = null

    override fun createCaptureIntent(context: Context, config: MediaPickerConfig): Intent? {
        val intent = Intent(if (config.mediaType == 1) MediaStore.ACTION_IMAGE_CAPTURE else MediaStore.ACTION_VIDEO_CAPTURE)
        val uri = if (config.mediaType == 1) {
            val directory = config.directory
            val subFolder = config.subFolder
            val fileName = FileNameFactory.buildFileName("IMG_", SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()), ".jpg")
            var extraOutput: Uri? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, MapUtils.buildRelativePath(directory, '/', subFolder))
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                }
                val resolver = context.contentResolver
                // Only the pictures, DCIM and downloads directories get a row; pictures and DCIM
                // use the image collection and downloads the downloads collection. Any other
                // directory yields null, so the method returns null further down.
                extraOutput = when (directory) {
                    MediaPickerConfig.PICTURES_DIR, MediaPickerConfig.DCIM_DIR -> resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    MediaPickerConfig.DOWNLOADS_DIR -> resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    else -> null
                }
                pendingPath = extraOutput?.path
            } else {
                val parentDir = Environment.getExternalStoragePublicDirectory(directory)
                val file = File(parentDir, "/$subFolder/$fileName")
                file.parentFile?.let { if (!it.exists()) it.mkdirs() }
                try {
                    // The authority is the package name plus ".FileProvider", which has to match a
                    // declared FileProvider; if getUriForFile throws, the output stays null.
                    extraOutput = FileProvider.getUriForFile(context.applicationContext, context.applicationContext.packageName + ".FileProvider", file)
                    pendingPath = file.absolutePath
                } catch (exception: Exception) {
                    // no output URI; the pending path stays as it was
                }
            }
            extraOutput
        } else {
            val directory = config.directory
            val subFolder = config.subFolder
            val fileName = FileNameFactory.buildFileName("VID_", SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()), ".mp4")
            var extraOutput: Uri? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, MapUtils.buildRelativePath(directory, '/', subFolder))
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                }
                val resolver = context.contentResolver
                extraOutput = when (directory) {
                    MediaPickerConfig.PICTURES_DIR, MediaPickerConfig.DCIM_DIR -> resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                    MediaPickerConfig.DOWNLOADS_DIR -> resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    else -> null
                }
                pendingPath = extraOutput?.path
            } else {
                val parentDir = Environment.getExternalStoragePublicDirectory(directory)
                val file = File(parentDir, "/$subFolder/$fileName")
                file.parentFile?.let { if (!it.exists()) it.mkdirs() }
                try {
                    extraOutput = FileProvider.getUriForFile(context.applicationContext, context.applicationContext.packageName + ".FileProvider", file)
                    pendingPath = file.absolutePath
                } catch (exception: Exception) {
                    // no output URI; the pending path stays as it was
                }
            }
            extraOutput
        }
        AppLogger.getInstance()?.debug("Created image URI $uri")
        // pendingUri is replaced only once a URI exists, so a failed attempt keeps the previous
        // value.
        if (uri == null) return null
        pendingUri = uri
        // "output" is the MediaStore.EXTRA_OUTPUT key, which tells the capture app where to write.
        intent.putExtra("output", uri)
        // Each activity that can handle the intent gets read and write access to the URI;
        // ScanCompletionListener later revokes these flags on the URI that the scanner reports.
        val resolveInfos = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resolveInfos) {
            val packageName = resolveInfo.activityInfo.packageName
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return intent
    }

    /**
     * With no pending path it reports an error at once and starts no scan. Otherwise the result
     * arrives asynchronously in ScanCompletionListener, which is given this builder so it can read
     * and then clear the pending state.
     */
    override fun scanSavedFile(context: Context, usesMediaStore: Boolean, callback: ScanCallback, config: MediaPickerConfig) {
        val filePath = pendingPath
        if (filePath == null) {
            callback.onError()
            return
        }
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(filePath), null, ScanCompletionListener(usesMediaStore, this, context, config, callback))
    }
}
