/*
 * Java-callable static wrappers. The connectivity check queries the system ConnectivityManager,
 * while hasText, hide and show forward to the Kotlin extension functions of the same names.
 */
package app.util2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View

/**
 * Small helpers of the installment review: the connection check before an error message, and the
 * text and visibility helpers of ViewUtils.
 */
object AppUtils {

    /** Whether the active network has internet capability; false without a context. */
    @JvmStatic
    fun isInternetConnected(context: Context?): Boolean {
        // A null context, or a missing connectivity service, yields false rather than an
        // exception.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // Only the declared internet capability is tested, so a network that reports it counts as
        // connected.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun hasText(text: String?): Boolean = text.hasText()

    @JvmStatic
    fun hide(view: View) = view.hide()

    @JvmStatic
    fun show(view: View) = view.show()
}
