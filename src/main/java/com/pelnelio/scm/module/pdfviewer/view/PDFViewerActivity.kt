/*
 * Picks the PDF source in onCreate. A local file is rendered at once by loadPdf. A remote address
 * is downloaded to the cache by fetchPdf on a worker thread, and the result is handed to
 * pdfViewModel. Any other start is reported as a failure. loadPdf draws each page into a
 * screen-wide bitmap in the pages column and reports progress and errors to the view model.
 * pdfPath records the rendered file, which downloadPdf copies to Downloads.
 */
package com.pelnelio.scm.module.pdfviewer.view

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.click.BaseActivity
import app.click.DispatchClickListener
import app.click.ToolbarData
import app.observers.DispatchObserver
import app.observers.TaggedObserver
import app.pdf.PdfViewModel
import app.util2.FileUtils
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileInputStream

/**
 * Shows a PDF page by page: a remote one (urlType 1, url) is first saved to the cache, a local one
 * (sourceType 2, filePath) is shown as it is. The toolbar's overflow icon offers Download and Share
 * (PdfActionHandler).
 */
class PDFViewerActivity : BaseActivity() {

    /** The viewer's views: the page column, the progress bar and the loading cover. */
    class Binding(val root: View, val pages: LinearLayout, val progressBar: View?, val loadingView: View?)

    /**
     * Set in onCreate right after super.onCreate; reading binding before then throws, as for any
     * lateinit.
     */
    private lateinit var views: Binding

    val binding: Binding
        /**
         * The JvmName keeps this property's Java getter from clashing with getBinding() below,
         * which returns the same object.
         */
        @JvmName("viewBinding") get() = views

    fun getBinding(): Binding = views

    /**
     * Assigned in initViewModels; the failure branch of onCreate and every render and download
     * result go through it.
     */
    lateinit var pdfViewModel: PdfViewModel

    private var title = ""

    /** The message shown instead of the server's when the PDF can't be had. */
    var errorMessage: String = ""

    /** The file on the device that is shown, once there is one. */
    var pdfPath: String? = null

    fun pdfTitle(): String = title

    override fun onCreate(bundle: Bundle?) {
        // title and errorMessage are read before super.onCreate, so they already hold the intent's
        // values if the base setup asks for the toolbar.
        title = intent.getStringExtra(KEY_TITLE) ?: ""
        errorMessage = intent.getStringExtra(KEY_INVALID_MESSAGE) ?: ""
        super.onCreate(bundle)
        // The layout is inflated without a parent and then set as the content view.
        val root = LayoutInflater.from(this).inflate(R.layout.activity_pdf_viewer, null)
        views = Binding(
            root,
            root.findViewById(R.id.llPdfPages),
            root.findViewById(R.id.progressBar),
            root.findViewById(R.id.loadingView)
        )
        setContentView(root)

        val filePath = intent.getStringExtra(KEY_FILE_PATH)
        val url = intent.getStringExtra(KEY_URL)
        // A local file wins when both sources are given. A blank or missing path or address falls
        // through to the next branch. With neither source, the view model gets a failure with no
        // exception.
        if (intent.getIntExtra(KEY_SOURCE_TYPE, 0) == 2 && !filePath.isNullOrBlank()) {
            loadPdf(filePath)
            // loadPdf runs on this thread, so it has finished by now and the progress bar can be
            // hidden.
            views.progressBar?.visibility = View.GONE
        } else if (intent.getIntExtra(KEY_URL_TYPE, 0) == 1 && !url.isNullOrBlank()) {
            fetchPdf(url)
        } else {
            pdfViewModel.onFailure(null)
        }
    }

    override fun initViewModels() {
        pdfViewModel = ViewModelProvider(this)[PdfViewModel::class.java]
    }

    override fun observeViewModels() {
        pdfViewModel.pdfData.observe(this, TaggedObserver(this, 2))
        pdfViewModel.messages.observe(this, DispatchObserver(this, 4))
    }

    /**
     * The toolbar title is the intent's title. The right icon opens the download and share options
     * through DispatchClickListener.
     */
    override fun getToolbarConfig(): ToolbarData? = buildToolbar(title).apply {
        addRightIcon(
            SessionUtils.getStringRes(R.string.sdge_icon_more_vert),
            DispatchClickListener(this@PDFViewerActivity, 19),
            View.IMPORTANT_FOR_ACCESSIBILITY_YES,
            SessionUtils.getStringRes(R.string.pdf_viewer_more_options),
            SessionUtils.getIntegerRes(R.integer.int_24)
        )
    }

    /** Saves the remote PDF in the cache off the main thread; the result goes to the view model. */
    private fun fetchPdf(url: String) {
        // The file is named from the title, so two PDFs with the same title share, and overwrite,
        // one cache file.
        val target = File(cacheDir, FileUtils.buildFileName(title, "pdf"))
        // OkHttp's execute blocks, so the download runs on its own thread instead of the main one.
        Thread {
            try {
                val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
                response.use {
                    // A non-2xx answer becomes an IOException, so it reaches onFailure like a
                    // network error.
                    if (!it.isSuccessful) throw java.io.IOException("HTTP " + it.code)
                    // A missing body also throws here and is caught below. use closes both the
                    // response and the file.
                    target.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                }
                // Both outcomes are posted back to the main thread before the view model is
                // called.
                runOnUiThread { pdfViewModel.onPdfResult(url, target.absolutePath) }
            } catch (e: Exception) {
                runOnUiThread { pdfViewModel.onFailure(e) }
            }
        }.start()
    }

    /** Draws every page of the PDF at path, full width, one under the other. */
    fun loadPdf(path: String) {
        // The path is recorded before rendering, so downloadPdf can copy the file even if
        // rendering fails part-way.
        pdfPath = path
        views.loadingView?.visibility = View.GONE
        // Earlier pages are cleared so that a second load does not append to the first.
        views.pages.removeAllViews()
        try {
            // use closes the renderer and then the descriptor, even when a page throws.
            ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    val width = resources.displayMetrics.widthPixels
                    for (index in 0 until renderer.pageCount) {
                        // PdfRenderer allows one open page at a time; use closes each page before
                        // the next opens.
                        renderer.openPage(index).use { page ->
                            val height = width * page.height / page.width
                            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            // A new ARGB bitmap is transparent and render draws only the page
                            // content. Without this fill, a page with no background of its own
                            // would show whatever lies behind it.
                            bitmap.eraseColor(Color.WHITE)
                            // With no clip and no transform, the page is scaled to fill the whole
                            // bitmap.
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            views.pages.addView(ImageView(this).apply {
                                adjustViewBounds = true
                                setImageBitmap(bitmap)
                            })
                            // Progress is reported after each page; a three-page file sends (3,
                            // 1), then (3, 2), then (3, 3).
                            pdfViewModel.onProgress(renderer.pageCount, index + 1)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Pages already added stay on screen when a later page fails.
            pdfViewModel.onFailure(e)
        }
    }

    /** Copies the shown PDF into the device's Downloads folder. */
    fun downloadPdf() {
        val source = pdfPath?.let { File(it) }
        // If nothing is shown yet or the file is gone, the method returns without any toast.
        if (source == null || !source.exists()) return
        val fileName = FileUtils.buildFileName(title, "pdf")
        val saved = try {
            // From Android 10, the file goes in through the MediaStore Downloads collection. Older
            // versions write into the public Downloads folder directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
                val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                // A null uri or a null output stream counts as not saved.
                uri != null && (contentResolver.openOutputStream(uri)?.use { out ->
                    FileInputStream(source).use { it.copyTo(out) }
                    true
                } ?: false)
            } else {
                @Suppress("DEPRECATION")
                val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                directory.mkdirs()
                // An earlier download with the same name is overwritten.
                source.copyTo(File(directory, fileName), overwrite = true)
                true
            }
        } catch (e: Exception) {
            // Any exception on either path gives the failure toast.
            false
        }
        Toast.makeText(
            this,
            SessionUtils.getStringRes(if (saved) R.string.pdf_viewer_downloaded else R.string.pdf_viewer_download_failed),
            Toast.LENGTH_SHORT
        ).show()
    }

    /** What the PDF viewer is started with. */
    class Builder(private val context: Context) {
        /**
         * The title can only be set through setTitle, which returns the builder for chaining; the
         * other fields are set directly.
         */
        private var title = ""
        var invalidErrorMessage: String = ""
        var urlType: Int = 0
        var url: String = ""
        var sourceType: Int = 0
        var filePath: String = ""
        var letterPageCode: String = ""

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun start() {
            val intent = Intent(context, PDFViewerActivity::class.java).apply {
                putExtra(KEY_TITLE, title)
                putExtra(KEY_INVALID_MESSAGE, invalidErrorMessage)
                putExtra(KEY_URL_TYPE, urlType)
                putExtra(KEY_URL, url)
                putExtra(KEY_SOURCE_TYPE, sourceType)
                putExtra(KEY_FILE_PATH, filePath)
                putExtra(KEY_LETTER_PAGE_CODE, letterPageCode)
                // Starting an activity from a context that is not an Activity requires a new task.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    companion object {
        /**
         * These are the extra keys that Builder.start writes and onCreate reads back.
         */
        const val KEY_TITLE = "com.pelnelio.scm.KEY_TITLE"
        const val KEY_INVALID_MESSAGE = "com.pelnelio.scm.INVALID_PDF_LINK_MESSAGE_KEY"
        const val KEY_URL_TYPE = "com.pelnelio.scm.PDF_URL_TYPE"
        const val KEY_URL = "com.pelnelio.scm.PDF_URL"
        const val KEY_SOURCE_TYPE = "com.pelnelio.scm.PDF_SOURCE_TYPE"
        const val KEY_FILE_PATH = "com.pelnelio.scm.PDF_FILE_PATH"
        const val KEY_LETTER_PAGE_CODE = "com.pelnelio.scm.LETTER_PAGE_CODE"

        /**
         * Same as newBuilder but limited to an Activity, so the new-task flag is never added.
         */
        fun create(activity: Activity): Builder = Builder(activity)

        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
