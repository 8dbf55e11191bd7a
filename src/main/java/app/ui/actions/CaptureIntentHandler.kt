/*
 * Defines the camera-capture contract the media picker relies on: the same MediaPickerConfig goes
 * to both steps, and the scan outcome comes back through ScanCallback.
 */
package app.ui.actions

import android.content.Context
import android.content.Intent
import app.media.MediaPickerConfig

/**
 * Camera capture for the media picker: builds the capture intent with its output target, then
 * scans the saved file once the camera returns.
 */
interface CaptureIntentHandler {
    /**
     * The Intent is nullable, so callers must check it before starting the camera.
     */
    fun createCaptureIntent(context: Context, config: MediaPickerConfig): Intent?

    fun scanSavedFile(context: Context, usesMediaStore: Boolean, callback: ScanCallback, config: MediaPickerConfig)
}
