/*
 * Writes root-check messages to the Android log under one tag, at info, warning or error level.
 */
package logging

import android.util.Log

/** The root check's logger: SplashActivity and solleza/RootDetector report what they find through it. */
object RootCheckLogger {
    private const val TAG = "RootCheck"

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }

    /**
     * A second name for info; both write at info level.
     */
    @JvmStatic
    fun logInfo(message: String) = info(message)

    @JvmStatic
    fun logWarning(message: String) {
        Log.w(TAG, message)
    }
}
