/*
 * Turns a span of text into a link that, on a tap while online, loads the app configuration on a
 * one-off worker thread and waits for the result. It then opens the FAQ address from that
 * configuration in the in-app browser from the fragment's activity. Drawing keeps the default link
 * style but takes its colour from the theme.
 */
package usage.chart2

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.account.AppConfig
import app.cache.tasks.UtilityLoader
import logging.ErrorLogger
import app.util2.ThemeColors
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

internal class FaqLinkSpan(private val mFragment: UsageHistoryFragment, linkText: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        val manager = widget.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        val capabilities = if (activeNetwork != null) manager.getNetworkCapabilities(activeNetwork) else null
        // The device counts as online only when an active network reports Wi-Fi, cellular or
        // Ethernet transport; otherwise the tap does nothing.
        val isConnected = capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        if (isConnected) {
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(UtilityLoader(0))
            // Shutting down after submit still lets the queued loader run to completion, and the
            // thread ends afterwards.
            executor.shutdown()
            val result: Any? = try {
                future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
                null
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
                null
            }
            val config = result as AppConfig?
            val url = config?.faq ?: ""
            // A failed load is logged and still reaches this launch, without a FAQ address. The
            // fragment must be attached, because activity!! throws otherwise.
            SCMBrowserActivity.launch(mFragment.activity!!, url, "Usage FAQ", "")
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor(ThemeColors.linkColor())
    }
}
