/*
 * Groups static helpers for flag arrays, null-checked list access, StringBuilder assembly and
 * turning integer registration states into their names.
 */
package app.misc

import android.widget.TextView
import arrays.IntArrays
import java.util.ArrayList

/**
 * Static utility functions.
 */
object RegistrationStatus {
    @JvmStatic
    fun getDefaultFlags(): IntArray = IntArrays.range(2)

    @JvmStatic
    fun getAlternateFlags(): IntArray = IntArrays.range(5)

    @JvmStatic
    fun getFallbackFlags(): IntArray = IntArrays.range(2)

    @JvmStatic
    fun verifyPattern(re: ArrayList<*>?, index: Int, message: String?): Any =
        re!![index] ?: throw NullPointerException("$message must not be null")

    /**
     * Returns a new builder holding just the given character.
     */
    @JvmStatic
    fun getCapacity(c: Char): StringBuilder = StringBuilder().append(c)

    @JvmStatic
    fun numChars(view: TextView?): StringBuilder {
        // Fails on a null view before building anything
        view!!
        return StringBuilder()
    }

    @JvmStatic
    fun appendMulti(builder: StringBuilder, re: String?, re2: String?, re3: String?, re4: String?) {
        // Arguments are appended in order; each null one appends the text "null".
        builder.append(re)
        builder.append(re2)
        builder.append(re3)
        builder.append(re4)
    }

    /**
     * Returns the upper-case name of the requested registration state.
     */
    @JvmStatic
    fun registrationStateName(registrationState: Int): String {
        // States 1 to 5 map to names; any other value, such as 0, returns the four-letter string
        // "null", not a null reference.
        return when (registrationState) {
            1 -> "ATTEMPT_MIGRATION"
            2 -> "NOT_GENERATED"
            3 -> "UNREGISTERED"
            4 -> "REGISTERED"
            5 -> "REGISTER_ERROR"
            else -> "null"
        }
    }

}
