/*
 * Handles taps on the PDF viewer's popup menu. The download item downloads directly on Android 13
 * (TIRAMISU) and later; on earlier releases it first requests storage permissions. The share item
 * wraps the viewer's PDF file in a FileProvider content URI and sends it through the system
 * chooser. The viewer activity holds all the state used here: its pdfPath, pdfTitle, package name
 * and package manager are read on each tap, and nothing is kept between taps.
 */
package pdf.viewer.actions

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import app.util2.FileUtils
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import java.io.File
import app.permissions.PermissionHelper
import share.ShareIntentHelper
import ui.menu.MenuItem
import ui.menu.PopupMenu

class PdfActionHandler(private val activity: PDFViewerActivity) : PopupMenu.ItemClickListener {
    override fun onItemClick(item: MenuItem) {
        val itemId = item.itemId
        // Item ids are compared as exact strings, and an id matching neither download nor share
        // does nothing.
        if (itemId == "com.pelnelio.scm.DOWNLOAD") {
            // From API 33 the download starts at once; below it, the download is handed to
            // DownloadPermissionListener through the permission request instead of being called
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.downloadPdf()
            } else {
                PermissionHelper.requestPermissions(activity, PermissionHelper.STORAGE_PERMISSIONS, DownloadPermissionListener(activity))
            }
        } else if (itemId == "com.pelnelio.scm.SHARE") {
            // With no pdfPath the share item does nothing. The path must lie under a root
            // configured for the FileProvider authority, or getUriForFile throws.
            activity.pdfPath?.let { path ->
                val fileUri: Uri? = FileProvider.getUriForFile(activity, FileUtils.fileProviderAuthority, File(path))
                val fileName = FileUtils.buildFileName(activity.pdfTitle(), "pdf")
                val share = Intent()
                share.action = Intent.ACTION_SEND
                share.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.packageName)
                share.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.packageName)
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                // Unwrap the context chain to find the hosting activity
                var context: Context = activity
                var hostActivity: Activity? = null
                // Follows baseContext links until an Activity is found; since the viewer is itself
                // an Activity, the loop stops on its first pass.
                while (context is ContextWrapper) {
                    if (context is Activity) {
                        hostActivity = context
                        break
                    }
                    context = context.baseContext
                }
                if (hostActivity != null) {
                    // The same component name is stored under both the androidx key and the
                    // support-library key.
                    val componentName: ComponentName = hostActivity.componentName
                    share.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
                    share.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
                }
                share.type = "application/pdf"
                share.putExtra(Intent.EXTRA_SUBJECT, fileName)
                // A null URI leaves uris null, which the else branch treats like an empty list: no
                // stream and no clip data are attached. With one URI the size is 1, so the
                // single-item ACTION_SEND path puts that URI in EXTRA_STREAM.
                val uris = fileUri?.let { uri ->
                    ArrayList<Uri>().apply { add(uri) }
                }
                if (uris != null && uris.size > 1) {
                    share.action = Intent.ACTION_SEND_MULTIPLE
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    ShareIntentHelper.attachClipData(share, uris)
                } else {
                    share.action = Intent.ACTION_SEND
                    if (uris.isNullOrEmpty()) {
                        share.removeExtra(Intent.EXTRA_STREAM)
                        ShareIntentHelper.removeClipData(share)
                    } else {
                        share.putExtra(Intent.EXTRA_STREAM, uris[0])
                        ShareIntentHelper.attachClipData(share, uris)
                    }
                }
                // The read-URI grant flag goes on the chooser intent. The chooser is started only
                // if some activity resolves it; otherwise the tap has no visible effect.
                val shareIntent = Intent.createChooser(share, "").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (shareIntent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(shareIntent)
                }
            }
        }
    }
}
