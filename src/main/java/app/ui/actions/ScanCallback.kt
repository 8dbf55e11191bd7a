/*
 * Carries a scan's outcome: the media items found on success, and nothing on error.
 */
package app.ui.actions

import app.media.MediaItem

/** Told how the media scan of a camera capture ended (CaptureIntentBuilder.scanSavedFile). */
interface ScanCallback {
    fun onSuccess(items: ArrayList<MediaItem>)

    fun onError()
}
