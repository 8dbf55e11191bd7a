/*
 * Implementers receive all three callbacks; pdfPath, msg and e may each be null.
 */
package si

/** Callback of a PDF load: the saved file with its message, page progress, or a failure. */
interface PdfListener {
    fun onPdfResult(pdfPath: String?, msg: String?)

    fun onProgress(pageCount: Int, pageNo: Int)

    fun onFailure(e: Exception?)
}
