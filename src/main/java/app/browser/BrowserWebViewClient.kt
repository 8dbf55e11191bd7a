/*
 * Routes link clicks inside the browser screen's WebView and drives its progress bar.
 * shouldOverrideUrlLoading checks each requested URL in a fixed order. Links ending in .pdf go to
 * the PDF viewer with the screen's title and error message. tel: links open the dialer. Store
 * links for this app's own package open the Play Store app or its web page. Anything else is left
 * for the WebView to load. onPageStarted shows the progress bar held in the activity's binding and
 * onPageFinished hides it.
 */
package app.browser

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import app.util2.hasText

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMProgressBar
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity

class BrowserWebViewClient(
    private val activity: SCMBrowserActivity
) : WebViewClient() {

    /**
     * Returning true tells the WebView the click was handled here and it must not load the URL
     * itself; each handled branch returns true right after starting another screen.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

        val url = request?.url
        url?.toString()

        // Non-null assertion on the shared application instance; if it is null this throws before
        // any URL is examined.
        GlobalAccess.instance!!
        if (url?.toString().hasText()) {
            val load: String = url.toString()
            // Case-sensitive suffix test on the whole URL, so "a/doc.pdf" opens the viewer but
            // "a/doc.PDF" or "a/doc.pdf?x=1" falls through to the later checks.
            if (load.endsWith(".pdf")) {
                val builder = PDFViewerActivity.create(activity)
                builder.setTitle(activity.pageTitle)
                builder.invalidErrorMessage = activity.invalidErrorMessage
                builder.urlType = 1
                builder.url = load
                builder.start()
                return true
            } else if (load.startsWith("tel:")) {
                // ACTION_DIAL only fills the dialer with the number, e.g. "tel:5551234"; the user
                // still places the call.
                activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(load)))
                return true
            } else if (load.startsWith("https://play.google.com/store/apps/details?id=${activity.packageName}") || load.startsWith(
                    "intent://play.google.com/store/apps/details?id=${activity.packageName}"
                )
            ) {
                // Prefer opening the Play Store app; fall back to the web page
                val context: Context = activity
                val packageName = context.packageName
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                val resolveInfos: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, 0)
                var found = false
                for (info in resolveInfos) {
                    // Skips every handler except the Play Store app's package, so other store apps
                    // are never chosen.
                    if (info.activityInfo.applicationInfo.packageName != "com.android.vending") {
                        continue
                    }
                    val activityInfo = info.activityInfo
                    val componentName = ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // Pinning the component sends the intent straight to the Play Store activity
                    // without showing a chooser.
                    intent.component = componentName
                    context.startActivity(intent)
                    found = true
                    break
                }
                // Reached when no installed handler belongs to the Play Store app; the https page
                // then opens in whatever handles web links.
                if (!found) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
                return true
            }
        }

        // The default implementation returns false, letting the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        (activity.binding.progressBar as SCMProgressBar?)?.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        (activity.binding.progressBar as SCMProgressBar?)?.visibility = View.GONE
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
    }

}
