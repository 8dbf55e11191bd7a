/*
 * Reacts to the outcome of the storage-permission request. When permission is granted it queues
 * the file with the system DownloadManager. On either rationale step it asks the fragment for the
 * permission again.
 */
package app.greenbutton.download

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import app.permission.PermissionRequester

/**
 * Downloads the Green Button usage file at url once storage permission is granted; until then it
 * asks for the permission.
 */
class DownloadPermissionCallback(
    private val url: String?,
    private val fragment: GreenButtonDownloadFragment
) : PermissionRequester.PermissionCallback {

    override fun onGranted() {
        // A fragment that is no longer attached has no context, so nothing is downloaded.
        val context = fragment.context ?: return
        val uri = Uri.parse(url)
        // The file is saved to the public Downloads folder under the URL's last path segment, so
        // ".../export/usage.xml" becomes usage.xml. Its notification stays after the download
        // completes.
        val request = DownloadManager.Request(uri)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    override fun onShowRationale() {
        requestStoragePermission()
    }

    override fun onAfterRationale() {
        requestStoragePermission()
    }

    override fun onDenied() {
    }

    private fun requestStoragePermission() {
        fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
    }

    companion object {
        /**
         * The fragment receives the permission result under this request code.
         */
        const val REQUEST_CODE = 101
    }
}
