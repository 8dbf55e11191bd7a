package app.pdf

import android.util.Base64

import androidx.lifecycle.p

import com.pelnelio.sdgeemr.R

import java.util.Objects

import pdf.RemotePdfData

import app.api2.ErrorResponse
import app.parsing.ParserProvider
import app.util2.SessionUtils
import app.util2.hasText

import app.viewmodel.BaseViewModel

import result.ApiResult

import schedulers.SchedulerProvider

import si.PdfListener

/**
 * Publishes either PDF data or an ErrorResponse. Code 101 means there is nothing usable, and 104
 * means decoding or writing failed.
 */
class PdfViewModel : BaseViewModel(), PdfListener {
    val pdfData = p<RemotePdfData>()
    val pageSize = p<Pair<Int, Int>>()
    var pdfName: String? = null
    val notAvailableMessage: String =
        SessionUtils.Helpers.getStringRes(R.string.ML_BILL_PDF_NOT_AVAILABLE)

    val repository: ParserProvider by lazy {
        ParserProvider(this)
    }

    var defaultFileName  = ""

    override fun onResponse(tag: String?, result : ApiResult<Any>?) {
        when (result) {
            is ApiResult.Success -> {
               // Only this tag carries Base64 PDF text. Any other successful tag is reported as
               // not available.
               if (tag == "TAG_BASE64_DATA") {
                   decodeAndSavePdf(result.data as String, defaultFileName)
               } else {
                   errorLiveData.k(ErrorResponse("", notAvailableMessage, 101, 0))
               }
            }

            is ApiResult.Failure -> {
                errorLiveData.k(ErrorResponse(tag, result.message, result.code, 0))
            }

        }
    }

    fun decodeAndSavePdf(base64String: String, fileNameWithExt: String) {
        // a PDF file starts with "%PDF-1."
        val isPdf = try {
            val bytes = Base64.decode(base64String, Base64.DEFAULT)
            // At least seven bytes are required so that every signature index below is in range.
            !(bytes == null || bytes.size <= 6 || bytes[0] != 37.toByte() || bytes[1] != 80.toByte()
                    || bytes[2] != 68.toByte() || bytes[3] != 70.toByte() || bytes[4] != 45.toByte()
                    || bytes[5] != 49.toByte() || bytes[6] != 46.toByte())
        } catch (e: Exception) {
            e.printStackTrace()
            // Malformed Base64 counts as "not a PDF" and ends in error code 104 instead of
            // throwing.
            false
        }
        if (isPdf) {
            // Captured up front so the observer can be registered for disposal after subscribing.
            val disposables = compositeDisposable
            val source = ej.a_2(Base64PdfWriter(base64String, this, fileNameWithExt))
            // makes sure the scheduler provider is initialised
            SchedulerProvider.instance
            // The file write runs on this scheduler, while results are delivered on
            // observeScheduler.
            val ioScheduler: wi.a_2 = ij.a_2.a
            val observeScheduler: wi.a_2 = xi.a_2.a
            Objects.requireNonNull(observeScheduler, "scheduler == null")
            // The writer returns an empty path on any failure, so empty text maps to code 101
            // rather than 104.
            val onSuccess: (Any?) -> Unit = { o ->
                val path = o as String?
                if (hasText(path)) {
                    pdfData.k(RemotePdfData("", path!!))
                } else {
                    errorLiveData.k(ErrorResponse("", notAvailableMessage, 101, 0))
                }
            }
            // An error signalled by the chain, as opposed to an empty path, is reported as code
            // 104.
            val onError: (Any?) -> Unit = {
                errorLiveData.k(ErrorResponse("", notAvailableMessage, 104, 0))
            }
            val observer = dj.a_2(OnNextConsumer(onSuccess), OnErrorConsumer(onError))
            // runs the writer on the io scheduler and hands its result to the consumers
            try {
                // The order matters. The observer is wrapped for delivery first, then for
                // subscription. onSubscribe is called before scheduling, so the disposable exists
                // before the task can emit.
                val observeOnObserver = ej.b_2(observer, observeScheduler)
                try {
                    val subscribeOnObserver = ej.c_2(observeOnObserver, source)
                    observeOnObserver.a(subscribeOnObserver)
                    val task = ioScheduler.b(subscribeOnObserver)
                    // Links the scheduled task to the subscriber, so disposing the subscription
                    // also cancels the write.
                    bj.b_2.f(subscribeOnObserver.b, task)
                } catch (e: NullPointerException) {
                    // A NullPointerException is rethrown unchanged. Any other throwable is
                    // reported and then rethrown wrapped in a NullPointerException with the
                    // original as its cause.
                    throw e
                } catch (e: Throwable) {
                    a2.a_2.j(e)
                    val npe = NullPointerException("subscribeActual failed")
                    npe.initCause(e)
                    throw npe
                }
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                a2.a_2.j(e)
                val npe = NullPointerException("subscribeActual failed")
                npe.initCause(e)
                throw npe
            }
            // Registering the observer lets clearing compositeDisposable stop a write that is
            // still pending.
            disposables.c(observer)
        } else {
            errorLiveData.k(ErrorResponse("", notAvailableMessage, 104, 0))
        }
    }

    override fun onPdfResult(pdfPath: String?, msg: String?) {
        // Both the path and the message must be non-empty, otherwise the result is reported as
        // code 101.
        if(hasText(pdfPath) && hasText(msg)) {
            pdfData.k(RemotePdfData(pdfPath!!, msg!!))
        } else {
            errorLiveData.k(ErrorResponse("", notAvailableMessage, 101, 0))
        }
    }

    override fun onProgress(pageCount: Int, pageNo: Int) {
        // The pair holds the page count first and then the current page.
        pageSize.k(Pair(pageCount, pageNo))
    }

    /**
     * Every failure maps to the same code 101 message, so the exception detail is dropped.
     */
    override fun onFailure(e: Exception?) {
        errorLiveData.k(ErrorResponse("", notAvailableMessage, 101, 0))
    }
}
