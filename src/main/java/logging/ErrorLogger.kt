/*
 * Logs errors at error level under one fixed tag.
 */
package logging

import android.util.Log

/**
 * Writes caught errors to the log.
 */
object ErrorLogger {
    private const val TAG = "ErrorLogger"

    @JvmStatic
    fun log(throwable: Throwable?) {
        // Falls back to toString when the message is null; a null throwable logs the text "null".
        Log.e(TAG, throwable?.message ?: throwable.toString(), throwable)
    }

    @JvmStatic
    fun log(message: String?) {
        Log.e(TAG, message ?: "null")
    }
}
