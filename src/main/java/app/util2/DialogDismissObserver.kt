/*
 * Watches a PDF view model's errors and, when the dialog was flagged as shown, closes the shared
 * loading dialog on any error. It then detaches itself and the given PDF observer, so later errors
 * and PDF data reach neither.
 */
package app.util2

import androidx.lifecycle.Observer
import app.api2.ErrorResponse
import app.pdf.PdfViewModel
import kotlin.jvm.internal.Ref

class DialogDismissObserver(
        private val dialogShown: Ref.BooleanRef,
        private val viewModel: PdfViewModel,
        private val observer: PdfOpenObserver
) : Observer<ErrorResponse?> {
    override fun onChanged(t: ErrorResponse?) {
        if (dialogShown.element) {
            val dialog = LoadingDialog.loadingDialog
            if (dialog?.isShowing == true) {
                dialog.dismiss()
            }
            // The shared reference is cleared whether or not the dialog was still showing.
            LoadingDialog.loadingDialog = null
            viewModel.errorLiveData.removeObserver(this)
            viewModel.pdfData.removeObserver(observer)
        }
    }
}
