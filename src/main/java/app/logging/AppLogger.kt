/*
 * Writes media picker debug messages to the Android log through one shared instance.
 */
package app.logging

import android.util.Log

/** Debug log of the media picker. */
class AppLogger private constructor() {

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    companion object {
        private const val TAG = "MediaPicker"
        /**
         * Created eagerly with the companion, so getInstance never returns null despite its
         * nullable type.
         */
        private val instance = AppLogger()

        @JvmStatic
        fun getInstance(): AppLogger? = instance
    }
}
