/*
 * Collects small static helpers for building a one-entry Bundle, writing pairs into a header map,
 * formatting values as strings, and naming HTTP methods from integer codes.
 */
package app.misc

import android.os.Bundle
import arrays.IntArrays
import java.lang.reflect.Type
import java.util.Date
import java.util.HashMap

/**
 * Static utility functions for this package.
 */
object HttpUtils {
    @JvmStatic
    fun getModeFlags(): IntArray = IntArrays.range(3)

    @JvmStatic
    fun createStringBundle(key: String?, value: String?): Bundle = Bundle().apply { putString(key, value) }

    @JvmStatic
    fun putPair(
            headers: HashMap<Int?, String?>,
            key: Int?, value: String?, keyIndex: Int, valueIndex: String?): Int? {
        // Two entries are written; when key equals keyIndex the second value overwrites the first,
        // and the returned key is always keyIndex boxed.
        headers[key] = value
        val boxedKey: Int? = keyIndex
        headers[boxedKey] = valueIndex
        return boxedKey
    }

    @JvmStatic
    fun logAndFormatDate(exception: Exception, date: Date?): String {
        exception.printStackTrace()
        // The stack trace is printed first; a null date yields the string "null".
        return date.toString()
    }

    @JvmStatic
    fun concatWithType(prefix: String?, t: Type?): String = prefix + t

    @JvmStatic
    fun httpMethodName(httpMethod: Int): String = when (httpMethod) {
        1 -> "GET"
        2 -> "POST"
        3 -> "PUT"
        4 -> "DELETE"
        else -> throw NullPointerException()
    }

}
