/*
 * Top-level helpers that map settings to authenticator codes, build int arrays, join strings with
 * file paths, check arguments for null and name status codes.
 */
package app.util3

import androidx.recyclerview.widget.RecyclerView
import arrays.IntArrays
import java.io.File
import kotlin.jvm.internal.Intrinsics
import settings.AppSettingsData

/**
 * Example: authenticatorType 2 with secondaryAuthenticatorType 2 gives 3, and with any other
 * secondary value gives 2. Any authenticatorType other than 2 gives 1, whatever the secondary
 * value is.
 */
fun mapAuthenticators(settings:AppSettingsData): Int {
    val biometricAllowed =
        settings.authenticatorType == 2
    val credentialAllowed: Boolean =
        settings.secondaryAuthenticatorType == 2
    return if (!biometricAllowed) {
        1
    } else if (credentialAllowed) {
        3
    } else {
        2
    }
}


/**
 * The getter calls IntArrays.range again on every read.
 */
val errorCodes: IntArray
    get() = IntArrays.range(2)

val resultCodes: IntArray
    get() = IntArrays.range(8)

/**
 * No separator is inserted, and either side that is null becomes the text "null". For example, "a"
 * with File("b") gives "ab".
 */
fun String?.concatPath(dir: File?): String = this + dir

fun requireNonNullArgs(
    list: List<*>?,
    listName: String,
    holder: RecyclerView.ViewHolder?,
    holderName: String,
    otherList: List<*>?,
    otherListName: String
) {
    // Each check throws NullPointerException naming the given parameter, so the first null
    // argument stops the rest.
    Intrinsics.checkNotNullParameter(list, listName)
    Intrinsics.checkNotNullParameter(holder, holderName)
    Intrinsics.checkNotNullParameter(otherList, otherListName)
}


/**
 * Unknown codes return the literal string "null", not a null reference.
 */
fun statusName(errorCode: Int): String {
    return when (errorCode) {
        1 ->
            "OK"
        2 ->
            "BAD_CONFIG"
         else ->
            "null"
    }
}
