/*
 * Puts share URIs on an intent as clip data with the read-grant flag, or clears that clip data
 * again.
 */
package share

import android.content.ClipData
import android.content.Intent
import android.net.Uri

/** The shared files' URIs as the intent's clip data, so the receiving app is granted read access. */
object ShareIntentHelper {
    fun attachClipData(intent: Intent, uris: List<Uri>) {
        // An empty list leaves the intent untouched, including its flags.
        if (uris.isEmpty()) return
        val clip = ClipData.newRawUri(null, uris[0])
        // The remaining URIs are added in order, so [a, b, c] gives three clip items.
        for (i in 1 until uris.size) {
            clip.addItem(ClipData.Item(uris[i]))
        }
        intent.clipData = clip
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    fun removeClipData(intent: Intent) {
        // The read-grant flag added by attachClipData stays set.
        intent.clipData = null
    }
}
