// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.internal.common.CommonUtils
// (Crashlytics is not available): only the members app.location.SettingsCache calls.
package com.google.firebase.crashlytics.internal.common

import android.util.Log
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

object CommonUtils {

    /** Reads the whole stream as UTF-8 text. */
    @JvmStatic
    fun streamToString(inputStream: InputStream): String =
        inputStream.bufferedReader(Charsets.UTF_8).readText()

    /** Closes [closeable] when it is not null, logging [message] if closing fails. */
    @JvmStatic
    fun closeOrLog(closeable: Closeable?, message: String) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: IOException) {
                Log.e("FirebaseCrashlytics", message, e)
            }
        }
    }
}
