/*
 * Waits for PDF download results from PdfViewModel and opens the viewer once one arrives. While
 * the shared shouldOpen flag is true, every change closes and clears the global loading dialog. A
 * non-null result then unregisters this observer from pdfData and launches PDFViewerActivity on
 * the downloaded file with the given title and letterPageCode.
 */
package app.util2

import android.content.Context
import androidx.lifecycle.Observer
import app.pdf.PdfViewModel
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import java.io.File
import kotlin.jvm.internal.Ref
import pdf.RemotePdfData

class PdfOpenObserver(
    private val shouldOpen: Ref.BooleanRef,
    private val liveData: PdfViewModel,
    private val context: Context,
    private val title: String,
    private val letterPageCode: String
) : Observer<RemotePdfData?> {
    override fun onChanged(remotePDFObj: RemotePdfData?) {
        // This Ref is shared with the caller, which can clear it so that later results do nothing.
        if (shouldOpen.element) {
            LoadingDialog.loadingDialog?.run {
                if (isShowing) {
                    dismiss()
                }
            }
            LoadingDialog.loadingDialog = null
            if (remotePDFObj != null) {
                // Unregistering first means a later emission cannot open a second viewer from this
                // observer.
                liveData.pdfData.removeObserver(this)
                val mHelper = SessionUtils.Helpers
                PDFViewerActivity.newBuilder(context).apply {
                    setTitle(title)
                    sourceType = 2
                    filePath = File(remotePDFObj.destinationPath).absolutePath
                    letterPageCode = this@PdfOpenObserver.letterPageCode
                    start()
                }
            }
        }
    }
}
