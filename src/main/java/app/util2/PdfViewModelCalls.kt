/*
 * Calls PdfOpenObserver directly, exactly once, rather than registering it on a LiveData.
 */
package app.util2

import android.content.Context
import app.pdf.PdfViewModel
import kotlin.jvm.internal.Ref
import pdf.RemotePdfData

/**
 * Opens the PDF just written by [PdfViewModel.decodeAndSavePdf] in the viewer, through
 * PdfOpenObserver (which closes the loading dialog first); a null result only closes the dialog.
 */
fun PdfViewModel.openPdf(context: Context, result: Any?, title: String, letterPageCode: String) {
    val shouldOpen = Ref.BooleanRef()
    // The flag starts true, and the observer receives this same Ref.
    shouldOpen.element = true
    // result must be a RemotePdfData or null; any other type throws ClassCastException.
    PdfOpenObserver(shouldOpen, this, context, title, letterPageCode).onChanged(result as RemotePdfData?)
}
