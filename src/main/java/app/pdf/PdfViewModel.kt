/*
 * Turns API and renderer callbacks for a PDF into LiveData the UI observes: pdfData for a ready
 * file, pageSize for page progress, and messages for errors. A successful response tagged
 * TAG_BASE64_DATA is checked for a PDF header and then written to the cache by Base64PdfWriter off
 * the main thread, with the result handed back on the main thread. Local failures report
 * notAvailableMessage with code 104 for bad content or a thrown write error and code 101
 * otherwise. API failures pass the server's message and code through.
 */
package app.pdf

import android.util.Base64

import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.pelnelio.sdgeemr.R

import pdf.RemotePdfData

import app.api2.ErrorResponse
import app.parsing.ParserProvider
import app.util2.SessionUtils
import app.util2.ViewUtils.hasText

import app.viewmodel.BaseViewModel

import result.ApiResult

import si.PdfListener

class PdfViewModel : BaseViewModel(), PdfListener {
    val pdfData = MutableLiveData<RemotePdfData>()
    val pageSize = MutableLiveData<Pair<Int, Int>>()
    /**
     * Base64PdfWriter reads this to name the cache file, so it must be set before decodeAndSavePdf
     * runs if a hashed name is wanted.
     */
    var pdfName: String? = null
    val notAvailableMessage: String =
        SessionUtils.Helpers.getStringRes(R.string.ML_BILL_PDF_NOT_AVAILABLE)

    val repository: ParserProvider by lazy {
        ParserProvider(this)
    }

    /**
     * Passed to the writer for base64 responses, and used only while pdfName is null.
     */
    var defaultFileName  = ""

    override fun onResponse(tag: String?, result : ApiResult<Any>) {
        when (result) {
            is ApiResult.Success -> {
               // Only this tag carries PDF content; any other successful tag is reported as
               // unavailable.
               if (tag == "TAG_BASE64_DATA") {
                   decodeAndSavePdf(result.data as String, defaultFileName)
               } else {
                   messages.value = ErrorResponse("", notAvailableMessage, 101, 0)
               }
            }

            is ApiResult.Failure -> {
                messages.value = ErrorResponse(tag, result.message, result.code, 0)
            }

        }
    }

    fun decodeAndSavePdf(base64String: String, fileNameWithExt: String) {
        // a PDF file starts with "%PDF-1."
        val isPdf = try {
            val bytes = Base64.decode(base64String, Base64.DEFAULT)
            // At least seven decoded bytes are needed, so a four-byte payload fails the size test
            // before any index is read.
            !(bytes == null || bytes.size <= 6 || bytes[0] != 37.toByte() || bytes[1] != 80.toByte()
                    || bytes[2] != 68.toByte() || bytes[3] != 70.toByte() || bytes[4] != 45.toByte()
                    || bytes[5] != 49.toByte() || bytes[6] != 46.toByte())
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (isPdf) {
            // The file write runs on the io scheduler, while results are delivered on the main
            // thread.
            // The writer returns an empty path on any failure, so empty text maps to code 101
            // rather than 104.
            val onSuccess: (Any?) -> Unit = { o ->
                val path = o as String?
                if (hasText(path)) {
                    pdfData.value = RemotePdfData("", path!!)
                } else {
                    messages.value = ErrorResponse("", notAvailableMessage, 101, 0)
                }
            }
            val onError: (Any?) -> Unit = {
                messages.value = ErrorResponse("", notAvailableMessage, 104, 0)
            }
            val observer = Single.fromCallable(Base64PdfWriter(base64String, this, fileNameWithExt))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OnNextConsumer(onSuccess), OnErrorConsumer(onError))
            // Registering the observer lets clearing the disposables stop a write that is
            // still pending.
            disposables.add(observer)
        } else {
            messages.value = ErrorResponse("", notAvailableMessage, 104, 0)
        }
    }

    override fun onPdfResult(pdfPath: String?, msg: String?) {
        // Both values must have text, otherwise code 101 is reported.
        if(hasText(pdfPath) && hasText(msg)) {
            pdfData.value = RemotePdfData(pdfPath!!, msg!!)
        } else {
            messages.value = ErrorResponse("", notAvailableMessage, 101, 0)
        }
    }

    override fun onProgress(pageCount: Int, pageNo: Int) {
        // Page count and page number go out as one pair, so observers always receive both
        // together.
        pageSize.value = Pair(pageCount, pageNo)
    }

    override fun onFailure(e: Exception?) {
        // The exception is not inspected; every renderer failure shows the generic 101 message.
        messages.value = ErrorResponse("", notAvailableMessage, 101, 0)
    }
}
