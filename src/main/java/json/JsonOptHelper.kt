/*
 * Static helpers exposed to Java callers through @JvmStatic. They cover a fixed state array, JSON
 * string reads, builder appends and state names.
 */
package json

import arrays.IntArrays
import org.json.JSONObject

object JsonOptHelper {
    @JvmStatic
    fun getStateArray(): IntArray {
        return IntArrays.range(3)
    }

    @JvmStatic
    fun readJsonString(
        receiverTag: String,
        receiverMsg: String,
        json: JSONObject,
        key: String,
        inner: String,
    ): String {
        // optString returns an empty string, not null, when the key is missing.
        val result: String = json.optString(key)
        return result
    }

    @JvmStatic
    fun appendIndexed(stringBuilder: StringBuilder, value: Int, unit: String): String {
        // The builder is changed in place, and the result includes its earlier contents. For
        // example, "ab" with 5 and "px" gives "ab5px".
        stringBuilder.append(value).append(unit)
        return stringBuilder.toString()
    }

    @JvmStatic
    fun stateName(i: Int): String {
        // Only 1 to 3 have names. Any other value, 0 included, returns the four-letter text
        // "null", not a null reference.
        return when (i) {
            1 -> "INITIALIZE"
            2 -> "SWITCH_TO_SOURCE_SERVICE"
            3 -> "DECODE_DATA"
            else -> return "null"
        }
    }
}
