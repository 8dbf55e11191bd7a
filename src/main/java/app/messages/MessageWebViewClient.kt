/*
 * Links the message WebView to its fragment. Page start shows the fragment's progress bar and page
 * finish hides it. Link taps are checked in order: billing-history and bill-dashboard links open
 * the dashboard through MessageDetailFragment.navigateToDashboard, and the pay-bill page opens
 * externally.
 */
package app.messages

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util2.SessionUtils

class MessageWebViewClient(private val fragment: MessageDetailFragment) : WebViewClient() {


    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        fragment.binding.progressBar?.visibility = View.GONE
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        fragment.binding.progressBar?.visibility = View.VISIBLE
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Matching ignores case and stops at the first hit. Returning true keeps the WebView from
        // loading the link itself, and any other link gets the default handling.
        val url = request?.url.toString()
        when
        {
            url.contains("BillingHistory", true) ->
            {
                MessageDetailFragment.navigateToDashboard(fragment, "BILLING_HISTORY")
                return true
            }
            url.contains("Billdashboard", true)  ->
            {
                MessageDetailFragment.navigateToDashboard(fragment, "BILLING")

                return true
            }
            url.startsWith("https://www.utility.example/residential/pay-bill/my-bill", true)  ->
            {
                SessionUtils.openExternalUrl(fragment.requireContext(), url)
                return true
            }
            else -> return super.shouldOverrideUrlLoading(view, request)
        }
    }

}
