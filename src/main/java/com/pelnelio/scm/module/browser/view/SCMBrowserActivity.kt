/*
 * onCreate reads the three extras, sets up a JavaScript-enabled WebView with BrowserWebViewClient
 * and loads the URL. The toolbar is built from pageTitle when BaseActivity asks for it. Back walks
 * the web history before leaving the screen. launch, open and start all build the same intent.
 */
package com.pelnelio.scm.module.browser.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import app.browser.BrowserWebViewClient
import app.click.BaseActivity
import app.click.ToolbarData
import com.pelnelio.sdgeemr.R

/**
 * Shows a web page inside the app: the URL and toolbar title come from the starting intent
 * (KEY_LAUNCH_URL, KEY_TITLE); INVALID_PDF_LINK_MESSAGE_KEY is the message handed on to the PDF
 * viewer when a link to a PDF is opened from the page.
 */
class SCMBrowserActivity : BaseActivity() {

    class Binding(val root: View, val webView: WebView, val progressBar: View)

    lateinit var binding: Binding
    var pageTitle: String = ""
    var invalidErrorMessage: String = ""

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val root = LayoutInflater.from(this).inflate(R.layout.activity_scm_browser, null)
        binding = Binding(root, root.findViewById(R.id.webView), root.findViewById(R.id.progressBar))
        setContentView(root)
        // A missing extra becomes an empty string rather than null.
        pageTitle = intent.getStringExtra(KEY_TITLE) ?: ""
        invalidErrorMessage = intent.getStringExtra(KEY_INVALID_PDF_LINK_MESSAGE) ?: ""
        binding.webView.settings.javaScriptEnabled = true
        // The client gets this activity, so it can reach invalidErrorMessage and start other
        // screens.
        binding.webView.webViewClient = BrowserWebViewClient(this)
        // A missing URL loads an empty string.
        binding.webView.loadUrl(intent.getStringExtra(KEY_LAUNCH_URL) ?: "")
    }

    /**
     * pageTitle is already set in onCreate, before the toolbar is built from it.
     */
    override fun getToolbarConfig(): ToolbarData? = buildToolbar(pageTitle)

    override fun onBackPressed() {
        // Back leaves the screen only when the page has no earlier history entry.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val KEY_LAUNCH_URL = "com.pelnelio.scm.KEY_LAUNCH_URL"
        const val KEY_TITLE = "com.pelnelio.scm.KEY_TITLE"
        const val KEY_INVALID_PDF_LINK_MESSAGE = "com.pelnelio.scm.INVALID_PDF_LINK_MESSAGE_KEY"

        /** This companion, under the name the billing-programs screen reaches it by. */
        val browserCompanion get() = this

        @JvmStatic
        fun launch(context: Context, url: String, title: String, invalidErrorMessage: String) {
            // All three extras are always put, including empty strings.
            val intent = Intent(context, SCMBrowserActivity::class.java)
            intent.putExtra(KEY_LAUNCH_URL, url)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_INVALID_PDF_LINK_MESSAGE, invalidErrorMessage)
            context.startActivity(intent)
        }

        /** The same as [launch], under the name several screens call. */
        @JvmStatic
        fun open(context: Context, url: String, title: String, invalidErrorMessage: String) =
            launch(context, url, title, invalidErrorMessage)

        /** The same as [launch], under the name the attachment and Level Pay links call. */
        @JvmStatic
        fun start(context: Context, url: String, title: String, invalidErrorMessage: String) =
            launch(context, url, title, invalidErrorMessage)
    }
}
