/*
 * A grant calls straight back into the activity's downloadPdf. The denial callback has an empty
 * body, so the denied-permission list is ignored and nothing is retried.
 */
package pdf.viewer.actions

import app.permissions.PermissionListener
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity

/** Continues the PDF download once storage access is granted; a refusal leaves the PDF unsaved. */
class DownloadPermissionListener(private val activity: PDFViewerActivity) : PermissionListener {
    override fun onPermissionsGranted() {
        activity.downloadPdf()
    }

    override fun onPermissionDenied(deniedPermissions: List<PermissionDeniedResponse>) {
    }
}
